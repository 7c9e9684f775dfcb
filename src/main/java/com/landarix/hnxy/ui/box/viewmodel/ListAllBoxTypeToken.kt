/*
 * Gson type token keeping ApiResponse<List<BoxInfo>>, needed because both levels are generic.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.data.ApiResponse

class ListAllBoxTypeToken : TypeToken<ApiResponse<List<BoxInfo>>>()
