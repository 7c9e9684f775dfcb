/*
 * Defines a Gson type token for the generic type ApiResponse<Boolean?>?, used to parse Boolean API
 * responses.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.data.ApiResponse

class BooleanTypeToken : TypeToken<ApiResponse<Boolean?>?>()
