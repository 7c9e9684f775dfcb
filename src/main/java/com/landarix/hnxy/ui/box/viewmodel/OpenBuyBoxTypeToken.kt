/*
 * Gson type token keeping ApiResponse<List<Goods>> so the draw reply parses into goods.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.Goods
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.data.ApiResponse

class OpenBuyBoxTypeToken : TypeToken<ApiResponse<List<Goods>>>()
