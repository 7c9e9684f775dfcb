/*
 * Gson type token keeping the full generic type ApiResponse<BoxInfo>, which erasure would lose.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.data.ApiResponse

class BoxDetailTypeToken : TypeToken<ApiResponse<BoxInfo>>()
