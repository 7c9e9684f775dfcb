/*
 * Shows the current WeChat binding and starts a new WeChat authorization. If the cached user info
 * marks WeChat as bound, initView shows the avatar and nickname. Tapping tvChange sends a WeChat
 * auth request. The code that comes back on the app-wide wxCodeLiveData goes to changeWx, and the
 * info emitted by getWxInfoLiveData triggers a toast and finishes the screen with headerUrl and
 * name.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.ActivityBindingWxBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.UserViewModel
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.image.ImageLoaderHolder
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_binding_wx.*
import me.hgj.jetpackmvvm.util.finish

class BindingWxActivity : BaseActivity<UserViewModel, ActivityBindingWxBinding>() {

    /**
     * Read once, on first access; when the value is null, the whole binding display is skipped.
     */
    private val userInfoLazy = lazy { appViewModel.userInfoLiveData.value }

    override fun getTitleText(): String {
        return getString(R.string.user_weixin)
    }

    override fun layoutId(): Int {
        return R.layout.activity_binding_wx
    }

    override fun createObserver() {
        // appViewModel is shared across the app, so any code posted there while this screen is
        // observing triggers changeWx.
        appViewModel.wxCodeLiveData.observe(this, Observer {
            mViewModel.changeWx(it)
        })

        mViewModel.getWxInfoLiveData().observe(this, Observer {
            ToastUtils.showShort(R.string.wx_bang_is)
            // Passes the new avatar URL and nickname as the pairs headerUrl and name through the
            // library's finish helper.
            finish(
                Pair("headerUrl", it.headImgurl),
                Pair("name", it.nickName)
            )
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        userInfoLazy.value?.apply {
            if (weiXinIsBand) {
                val imageView: ImageView? = ivHeader
                val url = headImg
                // The avatar loads only when an image loader is registered, the view exists and
                // the URL is non-empty; otherwise the header keeps its layout default.
                if (ImageLoaderHolder.loader != null) {
                    if (imageView != null && !url.isNullOrEmpty()) {
                        // 圆形头像，加载失败时忽略
                        try {
                            // A null placeholder leaves the view blank while loading, CircleCrop
                            // crops the image to a circle, and the cross-fade lasts 500 ms.
                            Glide.with(imageView).load(url).placeholder(null)
                                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .into(imageView)
                        } catch (e: Exception) {
                        }
                    }
                }
                tvName.text = nickname
            }
        }
        tvChange.setOnClickListener(WxAuthClickListener)
    }

    /**
     * This is a single shared object. It reads and writes the same debouncer state through
     * ClickDebouncer.getInstance().
     */
    object WxAuthClickListener : View.OnClickListener {
        //微信登录
        private fun sendAuthRequest() {
            // The scope snsapi_userinfo asks for profile access; if WeChatApiHolder.api is null,
            // no request is sent.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_oauth"
            WeChatApiHolder.api?.sendReq(req)
        }

        override fun onClick(v: View?) {
            // 防重复点击：换了控件立即响应，否则按500毫秒间隔判断
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView != v) {
                sendAuthRequest()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                sendAuthRequest()
            }
        }
    }
}
