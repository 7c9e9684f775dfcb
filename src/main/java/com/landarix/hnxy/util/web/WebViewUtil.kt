package com.landarix.hnxy.util.web

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import e.o.a.a
import e.o.a.c1
import e.o.a.d
import e.o.a.e0
import e.o.a.f0
import e.o.a.j_2

import k.o.k_2
import k.o.o_2
import k.o.w_2

/**
 * webview优化
 */
class WebViewUtil(context: Context) : o_2{
    //上下文
    var mContext : Context
    var mAgentWeb : d? = null
    init {
        this.mContext = context
    }

    @w_2(k_2.a.ON_DESTROY)
    fun onDestory(){
        val agentWeb = mAgentWeb
        if (agentWeb != null) {
            val lifeCycle = agentWeb.r as f0
            lifeCycle.a?.resumeTimers()
            j_2.a(lifeCycle.a)
        }
    }

    @w_2(k_2.a.ON_PAUSE)
    fun onPause(){
        val lifeCycle = mAgentWeb?.r
        if (lifeCycle != null) {
            val webView = (lifeCycle as f0).a
            if (webView != null) {
                if(Build.VERSION.SDK_INT >= 11)
                    webView.onPause()
                webView.pauseTimers()
            }
        }
    }

    @w_2(k_2.a.ON_RESUME)
    fun onResume(){
        val lifeCycle = mAgentWeb?.r
        if (lifeCycle != null) {
            val webView = (lifeCycle as f0).a
            if (webView != null) {
                if(Build.VERSION.SDK_INT >= 11)
                    webView.onResume()
                webView.resumeTimers()
            }
        }
    }

    /**
     * Loading文本数据
     */
    fun setWebContent(layout: FrameLayout, text : String?){
        when(mContext){
            is Activity ->{
                val builder = d.a(mContext as Activity)
                builder.b = layout
                builder.g_3 = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT)
                builder.f = false
                builder.j = -1
                builder.o = -1
                if (builder.D == 1 && builder.b == null) {
                    throw NullPointerException("ViewGroup is null,Please check your parameters .")
                }
                val preAgentWeb = d.f(d(builder, null))
                preAgentWeb.a()
                preAgentWeb.a()
                mAgentWeb = preAgentWeb.a_4
                (mAgentWeb?.c as e0?)?.k?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                (mAgentWeb?.c as e0?)?.k?.setVerticalScrollBarEnabled(false)
                (mAgentWeb?.d_3 as a?)?.a?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                (mAgentWeb?.q as c1?)?.a(null, text?.let { "<html><head><style>* {font-size:14px}{color:#000000;}img{max-width: 100%; width:auto; height: auto;}p{margin-top:0;margin-bottom:0;}</style></head><body style='margin:0;padding:0;line-height:26px;text-align:justify; '>$it</body></html>" }, "text/html", "UTF-8", null)
                /**
                 * 图片点击监听
                 */
                (mAgentWeb?.c as e0?)?.k?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                (mAgentWeb?.c as e0?)?.k?.webViewClient = MyWebViewClient()
            }

            is Fragment ->{
                val builder = d.a(mContext as Fragment)
                builder.b = layout
                builder.g_3 = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT)
                builder.f = false
                builder.j = -1
                builder.o = -1
                if (builder.D == 1 && builder.b == null) {
                    throw NullPointerException("ViewGroup is null,Please check your parameters .")
                }
                val preAgentWeb = d.f(d(builder, null))
                preAgentWeb.a()
                preAgentWeb.a()
                mAgentWeb = preAgentWeb.a_4
                (mAgentWeb?.c as e0?)?.k?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                (mAgentWeb?.c as e0?)?.k?.setVerticalScrollBarEnabled(false)
                (mAgentWeb?.d_3 as a?)?.a?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                (mAgentWeb?.q as c1?)?.a(null, text?.let { "<html><head><style>* {font-size:14px}{color:#000000;}img{max-width: 100%; width:auto; height: auto;}p{margin-top:0;margin-bottom:0;}</style></head><body style='margin:0;padding:0;line-height:26px;text-align:justify; '>$it</body></html>" }, "text/html", "UTF-8", null)

                /**
                 * 图片点击监听
                 */
                (mAgentWeb?.c as e0?)?.k?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                (mAgentWeb?.c as e0?)?.k?.webViewClient = MyWebViewClient()
            }
        }
    }

    /**
     * Loading一个网址
     */
    fun setWebUrl(layout: FrameLayout, url : String?){
        when(mContext){
            is Activity ->{
                val builder = d.a(mContext as Activity)
                builder.b = layout
                builder.g_3 = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT)
                d.b.a(builder, true)
                val preAgentWeb = d.c(builder).a()
                preAgentWeb.a()
                mAgentWeb = preAgentWeb.a(url)
                (mAgentWeb?.c as e0?)?.k?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                (mAgentWeb?.c as e0?)?.k?.setVerticalScrollBarEnabled(false)
                (mAgentWeb?.d_3 as a?)?.a?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                /**
                 * 图片点击监听
                 */
                (mAgentWeb?.c as e0?)?.k?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                (mAgentWeb?.c as e0?)?.k?.webViewClient = MyWebViewClient()
            }

            is Fragment ->{
                val builder = d.a(mContext as Fragment)
                builder.b = layout
                builder.g_3 = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT)
                d.b.a(builder, true)
                val preAgentWeb = d.c(builder).a()
                preAgentWeb.a()
                mAgentWeb = preAgentWeb.a(url)
                (mAgentWeb?.c as e0?)?.k?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                (mAgentWeb?.c as e0?)?.k?.setVerticalScrollBarEnabled(false)
                (mAgentWeb?.d_3 as a?)?.a?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                /**
                 * 图片点击监听
                 */
                (mAgentWeb?.c as e0?)?.k?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                (mAgentWeb?.c as e0?)?.k?.webViewClient = MyWebViewClient()
            }
        }
    }
}
