/*
 * Request bean extending ReqBaseBean with tel and a sendCodeType that defaults to 1.
 */
package com.landarix.hnxy.data.model

import com.landarix.hnxy.data.base.ReqBaseBean

data class ReqVerifyCode(var tel: String, var sendCodeType:Int=1):ReqBaseBean()
