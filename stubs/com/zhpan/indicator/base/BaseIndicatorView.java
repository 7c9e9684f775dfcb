// Stand-in for zhpan IndicatorView (com.zhpan.indicator, not served): a View that follows the banner's page count and position; subclasses draw.
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseIndicatorView extends View {
    private int pageSize, currentPosition;

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public int getCurrentPosition() { return currentPosition; }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }
}
