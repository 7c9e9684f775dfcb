package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.Goods
import e.m.c.e0.a
import me.hgj.jetpackmvvm.net.data.ApiResponse

/**
 * Supplies the ApiResponse<List<Goods>> type that openBuyBoxRequest parses with.
 */
class OpenBuyBoxTypeToken : a<ApiResponse<List<Goods>>>()
