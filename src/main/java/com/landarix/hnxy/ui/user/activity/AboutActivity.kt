/*
 * Shows the about screen. initView sets the app-name view's typeface and routes clicks on the
 * agreement and privacy views to onClick. onClick debounces them through the shared
 * ClickDebouncer, then handleLinkClick opens WebViewActivity with a title and URL for the tapped
 * view. The typeface is built once, on first read, and prefers FontCache.typeface over loading a
 * bundled font asset.
 */
package com.landarix.hnxy.ui.user.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.landarix.hnxy.databinding.ActivityAboutBinding
import com.landarix.hnxy.util.FontCache
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_about.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.startActivity

class AboutActivity : BaseActivity<BaseViewModel, ActivityAboutBinding>(), View.OnClickListener {
    /**
     * Created on the first read of value in initView and reused afterwards; lazy with no mode
     * argument synchronizes that first creation.
     */
    private val typefaceLazy: kotlin.Lazy<Typeface> = lazy(TypefaceProvider)

    override fun getTitleText() = getString(R.string.about_title)

    private object TypefaceProvider : () -> Typeface {
        // The asset is loaded only when FontCache.typeface is null, and it is read through the
        // application instance's assets rather than this activity's.
        override fun invoke(): Typeface = FontCache.typeface ?: Typeface.createFromAsset(
            MphApplcation.instance.assets,
            "fonts/YouSheBiaoTiHei-2.ttf"
        )
    }

    private fun handleLinkClick(view: View?) {
        // Compares the clicked view against the two synthetic views; any other view, null
        // included, matches no branch and does nothing.
        when (view) {
            tvAgreement -> {
                startActivity(
                    WebViewActivity::class,
                    "EXTRA_STRING" to getString(R.string.agreement),
                    "EXTRA_URL" to "https://about.app.example/#/userAgreement"
                )
            }

            tvPrivacy -> {
                startActivity(
                    WebViewActivity::class,
                    "EXTRA_STRING" to getString(R.string.privacy),
                    "EXTRA_URL" to "https://about.app.example/#/privacyPolicy"
                )
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        tvAppName.typeface = typefaceLazy.value
        tvAgreement.setOnClickListener(this)
        tvPrivacy.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A new view is handled at once; repeated clicks on the same view only after 500 ms
        val clickDebouncer = ClickDebouncer.getInstance()
        // A null view skips this branch and falls to the debounce check, where handleLinkClick
        // ignores it anyway.
        if (v != null && clickDebouncer.lastView !== v) {
            handleLinkClick(v)
            // Recording the view and time here sends a quick second tap on the same view through
            // isClickAllowed below.
            clickDebouncer.lastView = v
            clickDebouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (clickDebouncer.isClickAllowed(500)) {
            handleLinkClick(v)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_about

    }

}
