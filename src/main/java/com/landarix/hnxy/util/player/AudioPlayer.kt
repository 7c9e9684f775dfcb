/*
 * Plays one audio resource with MediaPlayer, passes playback completion to an optional listener,
 * and releases the player when an observed lifecycle reaches ON_STOP.
 */
package com.landarix.hnxy.util.player

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AudioPlayer(context: Context, resId: Int) : LifecycleObserver {

    /**
     * MediaPlayer.create returns null if it fails, which is why each call here uses ?. and then
     * does nothing.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer.create(context.applicationContext, resId)
    private var completionListener: CompletionListener? = null

    init {
        mediaPlayer?.setOnCompletionListener {
            completionListener?.onPlaybackCompleted()
        }
    }

    fun play() {
        mediaPlayer?.seekTo(0)
        mediaPlayer?.start()
    }

    fun pause() {
        mediaPlayer?.pause()
    }

    fun setCompletionListener(actionListener: CompletionListener) {
        this.completionListener = actionListener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Once released and set to null, play and pause become no-ops, so playing again needs a
        // new instance.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    interface CompletionListener {
        fun onPlaybackCompleted()
    }
}
