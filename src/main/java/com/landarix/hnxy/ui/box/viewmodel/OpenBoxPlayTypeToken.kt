/*
 * Gson type token keeping ApiResponse<List<Goods>> for parsing the trial-opening reply.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.Goods
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.data.ApiResponse

class OpenBoxPlayTypeToken : TypeToken<ApiResponse<List<Goods>>>()
