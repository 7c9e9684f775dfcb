package com.landarix.hnxy.util.tencent.push

import com.tencent.android.tpush.XGIOperateCallback

/** Set once push is registered; null while it is not. */
object PushManagerHolder {
    @JvmStatic
    var instance: Any? = null
}

/** Result of binding the push account to the user; nothing to do either way. */
class AccountUpsertCallback : XGIOperateCallback {
    override fun onSuccess(data: Any?, flag: Int) {}

    override fun onFail(data: Any?, errCode: Int, msg: String?) {}
}
