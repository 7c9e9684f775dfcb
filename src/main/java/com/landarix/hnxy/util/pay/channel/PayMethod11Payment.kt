package com.landarix.hnxy.util.pay.channel

import com.landarix.hnxy.util.pay.Payment
import com.tencent.mm.opensdk.modelbiz.OpenWebview
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONObject

/** WeChat app pay: params are the WeChat pay fields. */
class PayMethod11Payment : Payment() {
    override fun request(params: String) = JSONObject(params).let {
        PayReq().apply {
            appId = it.optString("appid")
            partnerId = it.optString("partnerid")
            prepayId = it.optString("prepayid")
            packageValue = it.optString("package")
            nonceStr = it.optString("noncestr")
            timeStamp = it.optString("timestamp")
            sign = it.optString("sign")
        }
    }
}

/** Pay in a WeChat mini program: params name it (ghId) and its pay page (appletPath). */
class PayMethod14Payment : Payment() {
    override fun request(params: String) = JSONObject(params).let {
        WXLaunchMiniProgram.Req().apply {
            userName = it.optString("ghId")
            path = it.optString("appletPath")
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
    }
}

/** Pay on a web page opened in WeChat: params is its address. */
class PayMethod15Payment : Payment() {
    override fun request(params: String) = OpenWebview.Req().apply { url = params }
}
