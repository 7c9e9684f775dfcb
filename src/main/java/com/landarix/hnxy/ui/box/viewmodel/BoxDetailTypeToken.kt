package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import e.m.c.e0.a
import me.hgj.jetpackmvvm.net.data.ApiResponse

/**
 * Supplies the ApiResponse<BoxInfo> type that boxDetailRequest parses with.
 */
class BoxDetailTypeToken : a<ApiResponse<BoxInfo>>()
