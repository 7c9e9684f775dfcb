// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): no shared player to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {}
}
