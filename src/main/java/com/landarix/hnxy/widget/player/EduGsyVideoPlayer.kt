/*
 * Wraps a GSY standard video player with its own layout, looping playback, locked landscape
 * fullscreen, and a start button that is routed through togglePlay. togglePlay reads two flags,
 * hasStarted and playing, together with the library's mCurrentState to decide whether to start,
 * pause or resume. The playing flag is also read on lifecycle resume to restore playback. The ON_
 * methods only run once this object is added as an observer to a lifecycle owner, and on destroy
 * they release every GSY video.
 */
package com.landarix.hnxy.widget.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.landarix.hnxy.R
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

class EduGsyVideoPlayer: StandardGSYVideoPlayer,LifecycleObserver {

    /**
     * Set once startPlayLogic has been called from togglePlay and never cleared here.
     */
    private var hasStarted = false
    /**
     * Records whether the user last asked for playback. ON_PAUSE leaves it unchanged, so ON_RESUME
     * can resume a video that was playing before the host paused.
     */
    private var playing = false

    constructor(context:Context,attrs:AttributeSet):super(context,attrs) {
        setupPlayer()
    }

    constructor(context: Context):super(context) {
        setupPlayer()
    }

    constructor(context: Context,fullscreen:Boolean):super(context,fullscreen) {
        setupPlayer()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_edu_video_player
    }

    fun setupPlayer() {
        isLockLand = true
        setShowFullAnimation(false)
        setNeedLockFull(true)
        isLooping = true
        //初始化想要的播放器样式
        initUIState()
        fullscreenButton.setOnClickListener {
            startWindowFullscreen(context, true, true)
            if (context is Activity) {
                (context as Activity).setFitsSystemWindows()
            } else if (context is Fragment){
                (context as Fragment).setFitsSystemWindows()
            }
        }
    }

    fun setTitleVisible(visible:Boolean) {
        titleTextView.visibleOrGone(visible)
    }

    fun setFullscreenButtonVisible(visible: Boolean) {
        fullscreenButton.visibleOrGone(visible)
    }

    fun setBackButtonVisible(visible: Boolean) {
        backButton.visibleOrGone(visible)
    }

    fun setUrl(url:String,coverUrl:String?) {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        // Passes coverUrl as setUp's third argument with caching off.
        setUp(url, false, coverUrl)
        // Replaces the start button's click handler so that every tap goes through togglePlay.
        startButton?.setOnClickListener {
            togglePlay()
        }
    }

    /**
     * Starts, pauses or resumes playback depending on the current player state.
     */
    fun togglePlay() {
        // Example: on the first tap hasStarted is false, so the !hasStarted branch starts
        // playback. A tap while the state is playing and playing is true pauses the video. Once
        // the player reports CURRENT_STATE_PAUSE, the next tap takes the pause branch and resumes.
        if (hasStarted && mCurrentState == CURRENT_STATE_PLAYING) {
            if (playing) {
                onVideoPause()
                playing = false
            }else {
                onVideoResume(false)
                playing = true
            }
        } else {
            // After an error, playback restarts through startPlayLogic instead of resuming.
            if (hasStarted && mCurrentState == CURRENT_STATE_ERROR) {
                startPlayLogic()
                hasStarted = true
                playing = true
            } else  {
                if (hasStarted && mCurrentState == CURRENT_STATE_PAUSE) {
                    onVideoResume(false)
                    playing = true
                } else if (!hasStarted) {
                    startPlayLogic()
                    hasStarted = true
                    playing = true
                } else if (mCurrentState == CURRENT_STATE_NORMAL) {
                    startPlayLogic()
                    hasStarted = true
                    playing = true
                }
            }
        }
    }

    /**
     * Overrides the Wi‑Fi dialog hook so it toggles playback instead of showing a dialog.
     */
    override fun showWifiDialog() {
        togglePlay()
    }

    fun setRotate(rotate: Boolean) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun ON_PAUSE() {
        onVideoPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun ON_RESUME() {
        if (playing) {
            onVideoResume(false)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun ON_STOP() {

    }

    /**
     * Clears callbacks first, then releases every player held by GSYVideoManager and this view's
     * own resources.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun ON_DESTROY() {
        setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        release()
    }
}
