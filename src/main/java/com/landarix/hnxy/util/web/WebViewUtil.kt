/*
 * Builds an AgentWeb-hosted WebView inside a given FrameLayout, from either an HTML fragment or a
 * URL, and forwards pause, resume and destroy events to it. As a lifecycle observer it relays
 * events only to the most recent AgentWeb it built, so a load method must run before those events
 * have any effect. Each load path clears the layer type, hides the vertical scrollbar, sets the
 * mixed-content mode, and installs the image-click bridge and the injecting client.
 */
package com.landarix.hnxy.util.web

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.just.agentweb.AgentWeb

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * webview优化
 */
class WebViewUtil(context: Context) : LifecycleObserver{
    //上下文
    var mContext : Context
    /**
     * Replaced by every setWebContent or setWebUrl call. Lifecycle callbacks reach only the latest
     * instance and do nothing while it is null.
     */
    var mAgentWeb : AgentWeb? = null
    init {
        this.mContext = context
    }

    /**
     * These fire only after the owner adds this object as an observer of its Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(){
        mAgentWeb?.webLifeCycle?.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){
        mAgentWeb?.webLifeCycle?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        mAgentWeb?.webLifeCycle?.onResume()
    }

    /**
     * Loading文本数据
     */
    fun setWebContent(layout: FrameLayout, text : String?){
        // Branches on type because AgentWeb.with has separate Activity and Fragment overloads. Any
        // other context builds nothing and leaves mAgentWeb unchanged.
        when(mContext){
            is Activity ->{
                // Built with no progress indicator, and get() returns the instance without loading
                // a URL, so the content is supplied below.
                mAgentWeb = AgentWeb.with(mContext as Activity)
                    .setAgentWebParent(layout, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                    .closeIndicator()
                    .createAgentWeb()
                    .ready()
                    .get()
                // With no layer, the WebView draws directly rather than through an offscreen
                // buffer.
                mAgentWeb?.webCreator?.webView?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                mAgentWeb?.webCreator?.webView?.setVerticalScrollBarEnabled(false)
                mAgentWeb?.agentWebSettings?.webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                // Wraps the text in a page with a fixed font size, images capped at full width and
                // no paragraph margins. A null text passes null as the data.
                mAgentWeb?.urlLoader?.loadDataWithBaseURL(null, text?.let { "<html><head><style>* {font-size:14px}{color:#000000;}img{max-width: 100%; width:auto; height: auto;}p{margin-top:0;margin-bottom:0;}</style></head><body style='margin:0;padding:0;line-height:26px;text-align:justify; '>$it</body></html>" }, "text/html", "UTF-8", null)
                /**
                 * 图片点击监听
                 */
                mAgentWeb?.webCreator?.webView?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                // Setting the client right after the load starts still catches that page's finish
                // event, which arrives asynchronously. This replaces whatever client AgentWeb had
                // installed.
                mAgentWeb?.webCreator?.webView?.webViewClient = MyWebViewClient()
            }

            is Fragment ->{
                // Same setup as the Activity branch, built through the Fragment overload.
                mAgentWeb = AgentWeb.with(mContext as Fragment)
                    .setAgentWebParent(layout, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                    .closeIndicator()
                    .createAgentWeb()
                    .ready()
                    .get()
                mAgentWeb?.webCreator?.webView?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                mAgentWeb?.webCreator?.webView?.setVerticalScrollBarEnabled(false)
                mAgentWeb?.agentWebSettings?.webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                mAgentWeb?.urlLoader?.loadDataWithBaseURL(null, text?.let { "<html><head><style>* {font-size:14px}{color:#000000;}img{max-width: 100%; width:auto; height: auto;}p{margin-top:0;margin-bottom:0;}</style></head><body style='margin:0;padding:0;line-height:26px;text-align:justify; '>$it</body></html>" }, "text/html", "UTF-8", null)

                /**
                 * 图片点击监听
                 */
                mAgentWeb?.webCreator?.webView?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                mAgentWeb?.webCreator?.webView?.webViewClient = MyWebViewClient()
            }
        }
    }

    /**
     * Loading一个网址
     */
    fun setWebUrl(layout: FrameLayout, url : String?){
        // Same context dispatch as setWebContent, but AgentWeb loads the URL itself through
        // go(url) and shows its default progress indicator.
        when(mContext){
            is Activity ->{
                mAgentWeb = AgentWeb.with(mContext as Activity)
                    .setAgentWebParent(layout, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url)
                mAgentWeb?.webCreator?.webView?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                mAgentWeb?.webCreator?.webView?.setVerticalScrollBarEnabled(false)
                // Lets a secure page load insecure subresources such as images.
                mAgentWeb?.agentWebSettings?.webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                /**
                 * 图片点击监听
                 */
                mAgentWeb?.webCreator?.webView?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                // The bridge registered just above must keep the name imagelistener, because the
                // injected script calls window.imagelistener.
                mAgentWeb?.webCreator?.webView?.webViewClient = MyWebViewClient()
            }

            is Fragment ->{
                // Fragment overload of the URL path. The settings below match the Activity branch.
                mAgentWeb = AgentWeb.with(mContext as Fragment)
                    .setAgentWebParent(layout, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url)
                mAgentWeb?.webCreator?.webView?.setLayerType(View.LAYER_TYPE_NONE, null)
                /**
                 * 不显示滚动条
                 */
                mAgentWeb?.webCreator?.webView?.setVerticalScrollBarEnabled(false)
                mAgentWeb?.agentWebSettings?.webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                /**
                 * 图片点击监听
                 */
                mAgentWeb?.webCreator?.webView?.addJavascriptInterface(MJavascriptInterface(mContext),"imagelistener")

                // Each call creates a fresh client and bridge, so repeated loads share no state
                // between views.
                mAgentWeb?.webCreator?.webView?.webViewClient = MyWebViewClient()
            }
        }
    }
}
