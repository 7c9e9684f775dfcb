/*
 * Subclassing TypeToken keeps ApiResponse<PagerResponse<MyGoods>> readable at runtime despite
 * erasure, so MyGoodsViewModel can parse its pages.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.MyGoods
import me.hgj.jetpackmvvm.net.data.ApiResponse

class MyGoodsTypeToken : TypeToken<ApiResponse<PagerResponse<MyGoods>>>()
