/*
 * Draws a pager indicator as a rounded, translucent dark box with centered white "current/total"
 * text, and draws nothing when there is at most one page. The constructor sets defaults in dp from
 * the app-wide display metrics, onMeasure sizes the view from radius alone, and onDraw reads the
 * paging state from the base class. The setters only store values, so later changes show at the
 * next measure or draw.
 */
package com.landarix.hnxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zhpan.indicator.base.BaseIndicatorView;

import me.hgj.jetpackmvvm.base.Ktx;

public class FigureIndicatorView extends BaseIndicatorView {


    public int radius;
    public int backgroundColor;
    public int textColor;
    public int textSize;
    public Paint mPaint;

    public FigureIndicatorView(Context context) {
        this(context, null, 0);
    }

    public FigureIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp; at density 2.0 this is 32 px, giving a 64 by 32 px view.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, Ktx.Companion.getApp().getResources().getDisplayMetrics());
        backgroundColor = Color.parseColor("#80000000");
        textColor = Color.WHITE;
        textSize =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, Ktx.Companion.getApp().getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getPageSize() > 1){
            mPaint.setColor(backgroundColor);
            RectF rectF = new RectF(0,0,getWidth(), getHeight());
            canvas.drawRoundRect(rectF, 15f,15f, mPaint);
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize);
            // Position is zero-based, so position 0 of 5 pages shows "1/5".
            String str = (getCurrentPosition() + 1)+"/"+getPageSize();
            int textWidth = (int) mPaint.measureText(str);
            Paint.FontMetricsInt fontMetricsInt= mPaint.getFontMetricsInt();
            // Centers the text box vertically: with height 32, top -10 and bottom 3, (32 - 3 - 10)
            // / 2 = 9, and subtracting top gives baseline 19.
            int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top)/ 2 - fontMetricsInt.top;
            canvas.drawText(str, (getWidth() - textWidth) / 2, baseline, mPaint);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the size is always twice radius by radius.
        setMeasuredDimension(2*radius, radius);
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


}
