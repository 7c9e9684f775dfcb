// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served).
package com.zhpan.bannerview.constants;

public interface IndicatorGravity {
    int CENTER = 0, START = 2, END = 4;
}
