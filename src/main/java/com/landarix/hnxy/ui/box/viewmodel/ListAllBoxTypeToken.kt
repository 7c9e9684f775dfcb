package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import e.m.c.e0.a
import me.hgj.jetpackmvvm.net.data.ApiResponse

/**
 * Supplies the ApiResponse<List<BoxInfo>> type that listAllBoxRequest parses with.
 */
class ListAllBoxTypeToken : a<ApiResponse<List<BoxInfo>>>()
