/*
 * Plays one fixed guide video full screen in an EduGsyVideoPlayer, with the back, fullscreen and
 * title controls hidden, plus a close button. The activity's pause, resume and destroy callbacks
 * are forwarded to the player's ON_PAUSE, ON_RESUME and ON_DESTROY, so playback follows the
 * screen's lifecycle.
 */
package com.landarix.hnxy.ui.common.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.landarix.hnxy.databinding.ActivityVideoBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.widget.player.EduGsyVideoPlayer
import com.gyf.immersionbar.ImmersionBar
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class VideoActivity : BaseActivity<BaseViewModel, ActivityVideoBinding>() {

    private val videoUrl: String = "https://cdn.example/video/guide.mp4"
    override fun layoutId(): Int {
        return R.layout.activity_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        val bar = ImmersionBar.with(this)
        bar.fitsSystemWindows(false)
        bar.init()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The player is looked up by id on each call. togglePlay comes last, once the source is
        // set and the controls are hidden.
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).setUrl(videoUrl, "")
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).setBackButtonVisible(false)
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).setFullscreenButtonVisible(false)
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).setTitleVisible(false)
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).togglePlay()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(CloseClickListener(this))
    }

    class CloseClickListener(val activity: VideoActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            //点击新视图立即响应，同一视图需间隔500ms
            val debouncer = ClickDebouncer.getInstance()
            // Same debounce as the dialogs: a different view acts at once, while the same view or
            // a null view must pass isClickAllowed(500).
            if (v != null && debouncer.lastView !== v) {
                close()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                close()
            }
        }

        private fun close() {
            // Releases the player before finishing instead of leaving it until onDestroy.
            activity.findViewById<EduGsyVideoPlayer>(R.id.evpVideo).ON_DESTROY()
            activity.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the player together with the activity, and onResume resumes it.
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).ON_PAUSE()
    }

    override fun onResume() {
        super.onResume()
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).ON_RESUME()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<EduGsyVideoPlayer>(R.id.evpVideo).ON_DESTROY()
    }
}
