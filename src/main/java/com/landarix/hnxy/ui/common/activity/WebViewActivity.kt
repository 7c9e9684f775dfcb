/*
 * Shows a web page whose URL arrives in the intent, inside an AgentWeb view placed in flWeb, with
 * a header title taken from the intent or else from the page itself. start puts the extras into
 * the intent, and initView reads them. initView gives up with a toast when the URL is missing.
 * Otherwise it attaches the chrome and view clients, loads the URL and then adjusts the
 * WebSettings. The pause, resume and destroy callbacks pass through to AgentWeb's lifecycle only
 * once mAgentWeb has been assigned. The back button steps back through web history before closing
 * the activity.
 */
package com.landarix.hnxy.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.databinding.ActivityCommonWebViewBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import androidx.core.content.ContextCompat
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import kotlinx.android.synthetic.main.activity_common_web_view.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class WebViewActivity : BaseActivity<BaseViewModel, ActivityCommonWebViewBinding>(), View.OnClickListener {
	/**
	 * A null or empty title here lets onReceivedTitle fill the header from the loaded page
	 * instead.
	 */
	private val titleExtra by lazy{ intent.getStringExtra("EXTRA_STRING")}
	private val urlExtra by lazy{ intent.getStringExtra("EXTRA_URL")}
	private val shareEnabled by lazy{ intent.getBooleanExtra("EXTRA_SHARE", false)}
	private lateinit var mAgentWeb: AgentWeb
	
	private val chromeClient= object : WebChromeClient(){
		override fun onReceivedTitle(view: WebView, title: String) {
			super.onReceivedTitle(view, title)
			// The page's title is used only when no title extra was given; for example, start(ctx,
			// url, "") ends up showing the document's own title.
			if (title.isNotEmpty()) {
				if (titleExtra.isNullOrEmpty()) tvTitle.text = title
			}
		}
	}
	private val webViewClient=object :WebViewClient(){
		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
			// This is an exact string match against the requested URL, so a finish event for a
			// different URL leaves pageLoaded as it was.
			if (url == urlExtra) {
				try {
					if (!pageLoaded) pageLoaded = true
				} catch (_: Exception) {
				}
			}
		}
	}
	
	
	override fun layoutId(): Int = R.layout.activity_common_web_view
	override fun initView(savedInstanceState: Bundle?) {
		// Returning here leaves mAgentWeb unassigned, which is why every lifecycle override checks
		// isInitialized.
		if (urlExtra.isNullOrEmpty()) {
			ToastUtils.showShort("url不能为空")
			return
		}
		setStatusBarColor(R.color.colorWhite)
		rlTop.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
		tvTitle.text = titleExtra
		val webBuilder = AgentWeb.with(this)
			.setAgentWebParent(flWeb, FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT))
			.useDefaultIndicator()
		// Both clients are set on the builder, so they must be in place before createAgentWeb
		// builds the instance.
		webBuilder.setWebChromeClient(chromeClient)
		webBuilder.setWebViewClient(webViewClient)
		val preparedWeb = webBuilder.createAgentWeb()
		preparedWeb.ready()
		mAgentWeb = preparedWeb.go(urlExtra)
		mAgentWeb.agentWebSettings.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
		mAgentWeb.agentWebSettings.webSettings.setUseWideViewPort(true)
		mAgentWeb.agentWebSettings.webSettings.setLoadWithOverviewMode(true)
		mAgentWeb.agentWebSettings.webSettings.setJavaScriptEnabled(true)
		mAgentWeb.agentWebSettings.webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
		ivBack2.setOnClickListener(this)
	}
	override fun onClick(v: View?) {
		// Repeated clicks on the same view only pass once the 500 ms interval has elapsed
		val clickFilter = ClickDebouncer.getInstance()
		// A click on a view other than the last recorded one acts at once and records that view
		// and the time; repeated clicks on the same view fall through to the interval check below.
		if (v != null && clickFilter.lastView !== v) {
			goBackOrFinish(this, v)
			clickFilter.lastView = v
			clickFilter.lastClickTime = System.currentTimeMillis()
			return
		}
		if (clickFilter.isClickAllowed(500)) {
			goBackOrFinish(this, v)
		}
	}
	override fun onPause() {
		// Guards against the early return in initView, where no AgentWeb was created.
		if (::mAgentWeb.isInitialized) mAgentWeb.webLifeCycle.onPause()
		super.onPause()
	}
	override fun onResume() {
		if (::mAgentWeb.isInitialized) mAgentWeb.webLifeCycle.onResume()
		super.onResume()
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}
	
	private var pageLoaded:Boolean = false
	override fun onDestroy() {
		super.onDestroy()
		if (::mAgentWeb.isInitialized) mAgentWeb.webLifeCycle.onDestroy()
	}
	companion object Starter{
		fun start (context: Context, url: String, title: String) {
			val intent = Intent(context, WebViewActivity::class.java)
			intent.putExtra("EXTRA_STRING", title)
			intent.putExtra("EXTRA_URL", url)
			context.startActivity(intent)
		}
		/**
		 * Only ivBack2 is handled. back() reports whether it could step back, and when the history
		 * is empty the activity finishes.
		 */
		private fun goBackOrFinish(activity: WebViewActivity, clickView: View?) {
			when (clickView) {
				activity.ivBack2 -> {
					//网页内返回
					if (!activity.mAgentWeb.back()) activity.finish()
				}
			}
		}
		
	}
}
