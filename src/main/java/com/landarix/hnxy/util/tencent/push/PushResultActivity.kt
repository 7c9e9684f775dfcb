/*
 * Entry screen for tapped push notifications. It reads the custom JSON payload from the launching
 * intent, then either opens an order detail page or forwards the payload to the privacy dialog
 * activity. It finishes itself on every path without setting a layout of its own.
 */
package com.landarix.hnxy.util.tencent.push

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.android.tpush.XGPushManager
import com.landarix.hnxy.data.model.PushData
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.common.activity.PrivacyDialogActivity
import com.landarix.hnxy.ui.store.activity.OrderDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import me.hgj.jetpackmvvm.util.GsonUtil

class PushResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without a data URI, or with an empty payload, still goes to the privacy dialog,
        // just with no extra attached.
        if (intent.data != null) {
            // 读取推送消息中的自定义内容
            val content = XGPushManager.getCustomContentFromIntent(this, this.intent)
            if (!content.isNullOrEmpty()) {
                val data = GsonUtil.fromJson(content, PushData::class.java)
                // When MainActivity is not in the stack, the push data goes to the privacy
                // dialog instead.
                if (!ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                    launchPrivacyDialog(data)
                } else {
                    // Only type "orderdetails" is handled; any other type, or a null parse result,
                    // just finishes.
                    data?.let { pushData ->
                        when (pushData.type) {
                            "orderdetails" -> {
                                // A datatype of 2 is mapped to 5 before opening the order, while
                                // other values pass through unchanged, e.g. 3 stays 3. Both data
                                // and datatype must be non-null here, or the !! calls throw.
                                val dataType = if (pushData.datatype?.toInt() == 2) {
                                    5
                                } else
                                    pushData.datatype?.toInt()
                                OrderDetailActivity.start(
                                    this,
                                    pushData.data!!,
                                    dataType!!
                                )
                            }
                        }
                    }
                    finish()
                }
            } else {
                launchPrivacyDialog(null)
                finish()
            }
        } else {
            launchPrivacyDialog(null)
            finish()
        }
    }

    /**
     * Serializes the payload back to JSON under "EXTRA_DATA" when one is present, starts the
     * dialog, and finishes this activity itself.
     */
    private fun launchPrivacyDialog(data: PushData?) {
        val intent = Intent(this, PrivacyDialogActivity::class.java)
        if (data != null) {
            intent.putExtra(
                "EXTRA_DATA",
                GsonUtil.toJson(data)
            )
        }
        startActivity(intent)
        finish()
    }
}
