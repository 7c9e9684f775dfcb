// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): inflates the player layout and keeps the play state; decodes no media.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    private boolean lockLand, looping;
    private View startButton;
    private ImageView fullscreenButton, backButton;
    private TextView titleTextView;

    public StandardGSYVideoPlayer(Context context) { this(context, (AttributeSet) null); }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) { this(context, (AttributeSet) null); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's standard layout id is nonzero and gets inflated; here getLayoutId gives 0,
        // so only a subclass that overrides it adds views, and any named view not found becomes a
        // detached placeholder.
        if (getLayoutId() != 0) inflate(context, getLayoutId(), this);
        startButton = find("start", new View(context));
        fullscreenButton = find("fullscreen", new ImageView(context));
        backButton = find("back", new ImageView(context));
        titleTextView = find("title", new TextView(context));
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String name, V fallback) {
        View v = findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
        return v != null ? (V) v : fallback;
    }

    public int getLayoutId() { return 0; }

    protected void initUIState() { mCurrentState = CURRENT_STATE_NORMAL; }

    protected void showWifiDialog() {}

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        titleTextView.setText(title);
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    /**
     * Only sets the state, whereas the library prepares and plays mUrl.
     */
    public void startPlayLogic() { mCurrentState = CURRENT_STATE_PLAYING; }

    public void onVideoPause() { if (mCurrentState == CURRENT_STATE_PLAYING) mCurrentState = CURRENT_STATE_PAUSE; }

    public void onVideoResume(boolean seek) { if (mCurrentState == CURRENT_STATE_PAUSE) mCurrentState = CURRENT_STATE_PLAYING; }

    public void release() { mCurrentState = CURRENT_STATE_NORMAL; }

    /**
     * Opens nothing, whereas the library shows a fullscreen player.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {}

    public void setVideoAllCallBack(Object callBack) {}

    public void setShowFullAnimation(boolean show) {}

    public void setNeedLockFull(boolean need) {}

    public boolean isLockLand() { return lockLand; }

    public void setLockLand(boolean lockLand) { this.lockLand = lockLand; }

    public boolean isLooping() { return looping; }

    public void setLooping(boolean looping) { this.looping = looping; }

    public View getStartButton() { return startButton; }

    public ImageView getFullscreenButton() { return fullscreenButton; }

    public ImageView getBackButton() { return backButton; }

    public TextView getTitleTextView() { return titleTextView; }
}
