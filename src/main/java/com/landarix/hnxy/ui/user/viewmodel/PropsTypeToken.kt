/*
 * Keeps the type ApiResponse<PagerResponse<Props>> available at runtime so PropsViewModel can
 * parse its replies with Gson.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.Props
import me.hgj.jetpackmvvm.net.data.ApiResponse

class PropsTypeToken : TypeToken<ApiResponse<PagerResponse<Props>>>()
