package com.landarix.hnxy.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.app.aspect.ClickFilter
import com.landarix.hnxy.databinding.ActivityCommonWebViewBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import e.e.a.a.l_2
import e.o.a.d
import e.o.a.d1
import e.o.a.e0
import e.o.a.e1
import e.o.a.f0
import e.o.a.g0
import e.o.a.h0
import e.o.a.j_2
import e.o.a.p1
import kotlinx.android.synthetic.main.activity_common_web_view.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import kotlin.properties.Delegates

class WebViewActivity : BaseActivity<BaseViewModel, ActivityCommonWebViewBinding>(), View.OnClickListener {
	private val titleExtra by lazy{ intent.getStringExtra("EXTRA_STRING")}
	private val urlExtra by lazy{ intent.getStringExtra("EXTRA_URL")}
	private val shareEnabled by lazy{ intent.getBooleanExtra("EXTRA_SHARE", false)}
	private var mAgentWeb: d by Delegates.notNull()
	
	private val chromeClient= object : e1(){
		override fun onReceivedTitle(view: WebView, title: String) {
			super.onReceivedTitle(view, title)
			// A non-empty page title fills the header only when no title extra was passed, so a
			// caller-supplied title always takes precedence.
			if (title.isNotEmpty()) {
				val t = titleExtra
				if (t.isNullOrEmpty()) tvTitle.text = title
			}
		}
	}
	private val webViewClient=object :p1(){
		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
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
		// With a null or empty URL, setup stops after the message, so nothing loads and the back
		// button gets no listener.
		if (urlExtra.isNullOrEmpty()) {
			l_2.a("url不能为空")
			return
		}
		setStatusBarColor(R.color.colorWhite)
		rlTop.setBackgroundColor(k.h.b.a.a(this, R.color.colorWhite))
		tvTitle.text = titleExtra
		val webBuilder = d.a(this)
			.a(flWeb, FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT))
			.a()
		// Both clients are set before building, so they are attached before the URL starts
		// loading.
		webBuilder.a.i = chromeClient
		webBuilder.a.h = webViewClient
		val preparedWeb = webBuilder.a()
		preparedWeb.a()
		mAgentWeb = preparedWeb.a(urlExtra)
		(mAgentWeb.d_3 as e.o.a.a).a.setCacheMode(WebSettings.LOAD_NO_CACHE)
		(mAgentWeb.d_3 as e.o.a.a).a.setUseWideViewPort(true)
		(mAgentWeb.d_3 as e.o.a.a).a.setLoadWithOverviewMode(true)
		(mAgentWeb.d_3 as e.o.a.a).a.setJavaScriptEnabled(true)
		(mAgentWeb.d_3 as e.o.a.a).a.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
		ivBack2.setOnClickListener(this)
	}
	override fun onClick(v: View?) {
		// Repeated clicks on the same view only pass once the 500 ms interval has elapsed
		val clickFilter = ClickFilter.getInstance()
		// A click on a different view than the last one always goes through at once, and that view
		// and time become the reference for throttling.
		if (v != null && clickFilter.lastView !== v) {
			goBackOrFinish(this, v)
			clickFilter.lastView = v
			clickFilter.lastClickTime = System.currentTimeMillis()
			return
		}
		if (clickFilter.canClick(500)) {
			goBackOrFinish(this, v)
		}
	}
	override fun onPause() {
		with(mAgentWeb.r as f0){
			val webview = a
			if (webview != null) {
				webview.onPause()
				// pauseTimers affects every WebView in the process, not just this one.
				a.pauseTimers()
			}
			super.onPause()
		}
	}
	override fun onResume() {
		with(mAgentWeb.r as f0){
			val webView = a
			if (webView != null) {
				webView.onResume()
				a.resumeTimers()
			}
			super.onResume()
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}
	
	private var pageLoaded:Boolean = false
	override fun onDestroy() {
		super.onDestroy()
		// Timers are resumed before teardown because the pause in onPause is process-wide and
		// would otherwise leave other WebViews stalled.
		with( mAgentWeb.r as f0){
			a?.resumeTimers()
			j_2.a(a)
		}
	}
	companion object Starter{
		/**
		 * A blank title lets the page's own title fill the header.
		 */
		fun start (context: Context, url: String, title: String) {
			val intent = Intent(context, WebViewActivity::class.java)
			intent.putExtra("EXTRA_STRING", title)
			intent.putExtra("EXTRA_URL", url)
			context.startActivity(intent)
		}
		private fun goBackOrFinish(activity: WebViewActivity, clickView: View?) {
			when (clickView) {
				activity.ivBack2 -> {
					//网页内返回
					var state: Boolean? = null
					val agentWeb = activity.mAgentWeb
					if (agentWeb != null) {
						// The handler is built on the first back press and cached in j. Its
						// interceptor is reused from z, or taken from s only when that is a d1 and
						// then stored in z.
						if (agentWeb.j == null) {
							val webView = (agentWeb.c as e0).k
							var interceptor: h0? = null
							val current = agentWeb.z
							if (current != null) {
								interceptor = current
							} else {
								val video = agentWeb.s
								if (video is d1) {
									interceptor = video as h0
									agentWeb.z = interceptor
								}
							}
							agentWeb.j = g0(webView, interceptor)
						}
						val eventHandler = agentWeb.j
						var handled = false
						val eventInterceptor = eventHandler.b
						// An interceptor whose d is set consumes the press first; otherwise the
						// page steps back in history if it can.
						if (eventInterceptor != null && (eventInterceptor as d1).d != null) {
							eventInterceptor.a()
							handled = true
						} else {
							val webView = eventHandler.a
							if (webView != null && webView.canGoBack()) {
								eventHandler.a.goBack()
								handled = true
							}
						}
						state = handled
					}
					if (state == null || state == false) {
						activity.finish()
					}
				}
			}
		}
		
	}
}
