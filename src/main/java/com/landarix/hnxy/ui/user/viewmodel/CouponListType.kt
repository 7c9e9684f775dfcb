package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.Coupon
import me.hgj.jetpackmvvm.net.data.ApiResponse

/**
 * 优惠券列表返回数据的 TypeToken
 */
class CouponListType : TypeToken<ApiResponse<List<Coupon>>>()
