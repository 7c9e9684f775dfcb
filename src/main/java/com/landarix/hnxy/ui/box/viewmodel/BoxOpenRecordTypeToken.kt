package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxOpenRecord
import e.m.c.e0.a
import me.hgj.jetpackmvvm.net.data.ApiResponse

/**
 * Supplies the ApiResponse<BoxOpenRecord> type that boxOpenRecordRequest parses with.
 */
class BoxOpenRecordTypeToken : a<ApiResponse<BoxOpenRecord>>()
