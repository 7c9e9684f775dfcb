// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served).
package com.zhpan.bannerview.constants;

public interface PageStyle {
    int NORMAL = 0, MULTI_PAGE = 8;
}
