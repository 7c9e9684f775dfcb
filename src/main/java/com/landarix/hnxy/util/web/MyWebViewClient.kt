/*
 * A WebViewClient that, when each page finishes loading, runs a script that collects every img and
 * video source and attaches click handlers calling the bridge object named imagelistener.
 * JavaScript is switched on at page start and again at page finish so the injected script can run.
 */
package com.landarix.hnxy.util.web

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebViewClient : WebViewClient(){

    /**
     * 注入js函数监听
     */
    private fun addImageClickListener(view: WebView) {
        // 注入js函数监听
        val js = "(function(){" +
                "var imgScrs= [];" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "imgScrs.push(objs[i].src); " +
                " objs[i].onclick=function() " +
                "     { " +
                "         window.imagelistener.openImage(this.src,imgScrs); " +
                "     }" +
                "  }" +
                "var videoScrs= [];" +
                "var videoObj = document.getElementsByTagName(\"video\"); " +
                "for(var j=0;j<videoObj.length;j++) " +
                " {" +
                "videoScrs.push(videoObj[j].src); " +
                " videoObj[j].onclick=function() " +
                "     { " +
                "         window.imagelistener.openVideo(this.src,videoScrs); " +
                "     }" +
                "  }" +
                "})()"
        // Sources are gathered once, at injection, so each handler passes that snapshot. Elements
        // added to the page later are neither in the list nor clickable.
        view.loadUrl("javascript:$js")
    }

    /**
     * Injection waits for page finish so the img and video elements already exist.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        view.settings.javaScriptEnabled = true
        super.onPageFinished(view, url)
        // html加载完成之后，添加监听图片的点击js函数
        // 在页面中的html设置一个监听来回调某个本地方法来达到js调用android代码的目的
        addImageClickListener(view)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        view.settings.javaScriptEnabled = true
        super.onPageStarted(view, url, favicon)
    }
}
