// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): no renderer to scale.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    public static void setShowType(int type) {}
}
