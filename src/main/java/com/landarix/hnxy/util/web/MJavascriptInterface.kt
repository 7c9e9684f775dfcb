/*
 * Receives image clicks from page script through the WebView JavaScript bridge, then opens a
 * preview of every page image starting at the clicked one.
 */
package com.landarix.hnxy.util.web

import android.content.Context
import android.webkit.JavascriptInterface

import com.landarix.hnxy.ui.common.activity.ImagePreviewActivity

/**
 * 图片点击js回调中的方法
 */
class MJavascriptInterface(context : Context) {
    var context : Context? = null

    init {
        this.context = context
    }

    @JavascriptInterface
    fun openImage(img : String,imgs : Array<String>) {
        // The first matching source wins. "b" in [a,b,b] gives index 1, and with no match nothing
        // opens.
        for (i in 0 until imgs.size) {
            if (img == imgs[i]) {
                val imgList = ArrayList<String>()
                for (s in imgs) {
                    imgList.add(s)
                }
                context?.let { ImagePreviewActivity.start(it, imgList, i, false) }
                break
            }
        }
    }

    @JavascriptInterface
    fun openVideo(video : String,videos : Array<String>) {
    }
}
