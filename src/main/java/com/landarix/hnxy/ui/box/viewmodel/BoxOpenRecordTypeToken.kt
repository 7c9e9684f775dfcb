/*
 * Gson type token keeping ApiResponse<BoxOpenRecord> intact so the open-record reply parses fully.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxOpenRecord
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.data.ApiResponse

class BoxOpenRecordTypeToken : TypeToken<ApiResponse<BoxOpenRecord>>()
