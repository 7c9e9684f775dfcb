/*
 * Drives the account settings screen: it fills the WeChat avatar, nickname and phone rows from the
 * user info cached on first access, and sends row taps through a debounced click handler to the
 * matching screen or action. WeChat binding runs as a loop. An unbound tap sends an OAuth request,
 * the returned code arrives on the shared wxCodeLiveData, the view model binds it, and
 * wxInfoResult then refreshes the row and writes the new avatar and nickname into the shared user
 * info. Logout and account cancellation both clear shared user data before closing the screen.
 * onResume rereads the system notification switch every time the screen is shown.
 */
package com.landarix.hnxy.ui.user.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.android.tpush.XGPushManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.UserInfo
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.SettingViewModel
import com.landarix.hnxy.databinding.SettingActivityBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.image.ImageLoaderHolder
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.landarix.hnxy.util.tencent.push.PushManagerHolder
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.util.ActivityMessenger
import me.hgj.jetpackmvvm.util.startActivity

/**
 * 设置
 */
class SettingActivity: BaseActivity<SettingViewModel, SettingActivityBinding>(), View.OnClickListener {
    /**
     * Lazy, so it keeps whatever object userInfoLiveData held when first read, which happens in
     * initView. Later replacements of the LiveData value are not seen here, only in-place changes
     * to that same object.
     */
    private val userInfo: UserInfo? by lazy { appViewModel.userInfoLiveData.value }

    override fun getTitleText() = getString(R.string.common_str_setting)

    override fun createObserver() {
        // Receives the OAuth code produced after the request sent from the rlWx branch and
        // forwards it to the view model for binding.
        appViewModel.wxCodeLiveData.observe(this, Observer {
            mViewModel.bindWx(it)
        })
        mViewModel.wxInfoResult.observe(this, Observer {
            val headerUrl = it.headImgurl
            val nickName = it.nickName

            val ivHead = findViewById<ImageView>(R.id.ivHead)
            // The avatar is replaced only when a URL came back, while the nickname below is always
            // overwritten, even with null.
            if (headerUrl.isNullOrEmpty().not()) {
                ivHead.loadCircle(headerUrl.orEmpty())
            }

            val tvNickName = findViewById<TextView>(R.id.tvNickName)!!
            tvNickName.text = nickName

            // Fields are set on the held object directly, which does not notify LiveData
            // observers; userInfo in this screen sees the change when it is the same object.
            appViewModel.userInfoLiveData.value?.headImg = headerUrl
            appViewModel.userInfoLiveData.value?.nickname = nickName
        })
        mViewModel.cancelResult.observe(this, Observer {
            appViewModel.clearUserData()
            finish()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rlWx)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlPwd)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlCancelAccount)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlPhone)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogout)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlNotification)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlAddress)!!.setOnClickListener(this)

        // With no cached user, every row keeps its layout defaults; the avatar, nickname and
        // button text change only when WeChat is already bound.
        userInfo?.let {
            if (it.weiXinIsBand) {
                val ivHead = findViewById<ImageView>(R.id.ivHead)
                ivHead.loadCircle(it.headImg)

                val tvNickName = findViewById<TextView>(R.id.tvNickName)!!
                tvNickName.text = it.nickname

                val tvBindWx = findViewById<TextView>(R.id.tvBindWx)!!
                tvBindWx.text = getString(R.string.str_wenlai_change_account_tip)
            }

            findViewById<TextView>(R.id.tvPhone)!!.text = it.tel
        }

    }

    override fun layoutId() = R.layout.setting_activity

    /**
     * 按钮点击
     */
    override fun onClick(v: View) {
        val debouncer = ClickDebouncer.getInstance()
        // 点击其他控件立即响应，同一控件的连续点击按间隔过滤
        if (debouncer.lastView !== v) {
            handleClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View) {
        // Each branch looks the view up again and compares it with the tapped one; the first match
        // wins and unmatched views do nothing.
        when (v) {
            findViewById<RelativeLayout>(R.id.rlPwd) -> {
                // With no cached user this branch does nothing. A missing phone blocks it with a
                // toast; otherwise pwdIsSet picks between first-time setup and change.
                userInfo?.let {
                    if (it.tel.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.str_tip_need_bindphone)
                        return
                    }

                    if (!it.pwdIsSet) {
                        startActivity(SetPwdActivity::class)
                    } else {
                        startActivity(ChangePwdActivity::class)
                    }
                }

            }

            findViewById<RelativeLayout>(R.id.rlAddress) -> {
                startActivity(AddressActivity::class)
            }

            findViewById<RelativeLayout>(R.id.rlCancelAccount) -> {
                startActivity(CancelAccountActivity::class)
            }

            findViewById<RelativeLayout>(R.id.rlPhone) -> {
                BindingPhoneActivity.start(this)
            }

            findViewById<TextView>(R.id.tvLogout) -> {
                //友盟统计
                MobclickAgent.onEvent(MphApplcation.instance, "10053");

                // userInfo was already fixed in initView, so the userId read below still comes
                // from the pre-logout object.
                appViewModel.clearUserData()
                MMKV.defaultMMKV().remove("key_userInfo")
                MMKV.defaultMMKV().remove("key_userToken")
                Unicorn.logout()

                // 解绑推送账号
                userInfo?.userId?.let {
                    // Push accounts are cleared only when a userId exists and the push holder is
                    // set; any exception is dropped so finish still runs.
                    try {
                        PushManagerHolder.instance?.let {
                            XGPushManager.clearAccounts(MphApplcation.instance)
                        }
                    } catch (e: Exception) {
                    }
                }

                finish()
            }

            findViewById<RelativeLayout>(R.id.rlWx) -> {
                // The return keeps an already bound account from also starting a new OAuth
                // request; the result callback updates the avatar and nickname from the
                // "headerUrl" and "name" extras.
                if (userInfo!!.weiXinIsBand) {
                    ActivityMessenger.startActivityForResult<BindingWxActivity>(this) { data ->
                        data?.let {
                            val ivHead = findViewById<ImageView>(R.id.ivHead)
                            ivHead.loadCircle(data.getStringExtra("headerUrl").orEmpty())

                            val tvNickName = findViewById<TextView>(R.id.tvNickName)!!
                            tvNickName.text = data.getStringExtra("name")
                        }
                    }
                    return
                }

                // The authorisation code from this request comes back through wxCodeLiveData,
                // observed in createObserver.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_oauth"
                WeChatApiHolder.api?.sendReq(req)
            }
            findViewById<RelativeLayout>(R.id.rlNotification) -> {
                // Opens the app notification settings page; if that launch throws, it falls back
                // to the app details page, and if that also throws the tap is ignored.
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)

                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)

                    startActivity(intent)
                } catch (e: Exception) {
                    try {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    /**
     * 加载圆形图片
     */
    private fun ImageView?.loadCircle(url: String?) {
        // Skips loading when no image loader has been set, when the view is null or when the URL
        // is null or empty; load errors are swallowed, so a bad URL leaves the view unchanged.
        if (ImageLoaderHolder.loader == null) return
        if (this == null || url.isNullOrEmpty()) return
        try {
            Glide.with(this)
                .load(url)
                .placeholder(null)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(this)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts as enabled, so the label reads enabled if the check throws; running on every
        // resume refreshes it after the user returns from system settings.
        var isEnable = true
        try {
            val manager = NotificationManagerCompat.from(this)
            isEnable = manager.areNotificationsEnabled()
        } catch (e: Exception) {
        }
        if (isEnable) {
            findViewById<TextView>(R.id.tvNotificationStatus)!!.setText(R.string.common_str_notification_enabled)
        } else {
            findViewById<TextView>(R.id.tvNotificationStatus)!!.setText(R.string.common_str_notification_disabled)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 with RESULT_OK refreshes the phone row, reading tel from the
        // cached userInfo object.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            findViewById<TextView>(R.id.tvPhone)!!.text = userInfo?.tel
        }
    }
}
