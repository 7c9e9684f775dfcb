/*
 * Order list screen: a ViewPager of three MyOrderFragment pages (status arguments 0, 3 and 4)
 * under a PagerSlidingTabStrip titled from R.array.orderstatus. The pages, adapter and tab
 * listener are built 100 ms after init, and the "index" extra optionally picks the first page
 * shown. refreshData and refreshAllData let callers reload one page or the other two. Back returns
 * to MainActivity when the "isBackHomePage" extra is set.
 */
package com.landarix.hnxy.mvp.view.activity;

import android.graphics.Color;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.adapter.SimpeViewPaperAdaper;
import com.landarix.hnxy.base.HeadActivity;
import com.landarix.hnxy.mvp.view.fragment.MyOrderFragment;
import com.landarix.hnxy.utils.Common;
import com.landarix.hnxy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的订单列表的入口
 */
public class MyOrderListActivity extends HeadActivity {
    @BindView(R.id.mPagerTab)
    PagerSlidingTabStrip mPagerTab;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindArray(R.array.orderstatus)
    String[] tabTexts;
    /**
     * Holds the three pages once the delayed setup has run; until then it is empty, so the refresh
     * methods need that setup done and an index from 0 to 2.
     */
    private ArrayList<Fragment> fragmentList=new ArrayList<>();
    private SimpeViewPaperAdaper mAdapter;
    /**
     * Position of the selected page, kept in step with both the tab colors and the page that gets
     * onHiddenChanged(false).
     */
    private int curindex = 0;
    private boolean isBackHomePage = false;
    private boolean isBack = false;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_myorder_list;
    }

    @Override
    protected void initBundleData() {
        mActionBar.setTitle(R.string.my_order);
        isBackHomePage = getIntent().getBooleanExtra("isBackHomePage",false);
    }

    @Override
    protected void init() {
        mImmersionBar.keyboardEnable(true).navigationBarColor(R.color.colorPrimary).navigationBarWithKitkatEnable(false).init();
        // The tab text size is a dimension in pixels converted to sp before it is passed on.
        mPagerTab.setTextSize(Common.px2sp(this,getResources().getDimension(R.dimen.dp_13_5)));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentList = new ArrayList<>();
                MyOrderFragment fragment0 = MyOrderFragment.newInstance(0);
                MyOrderFragment fragment1 = MyOrderFragment.newInstance(3);
                MyOrderFragment fragment2 = MyOrderFragment.newInstance(4);
                fragmentList.add(fragment0);
                fragmentList.add(fragment1);
                fragmentList.add(fragment2);
                mAdapter = new SimpeViewPaperAdaper(MyOrderListActivity.this, fragmentList,
                        Arrays.asList(tabTexts));
                mViewPager.setAdapter(mAdapter);
                // A limit of 3 covers both neighbours of any page out of three, so all fragments
                // stay alive while swiping.
                mViewPager.setOffscreenPageLimit(3);
                mPagerTab.setViewPager(mViewPager, 0);
                mPagerTab.setTextColor(Color.parseColor("#323232"), curindex,
                        getResources().getColor(R.color.black_title),true);
                mPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                    @Override
                    public void onPageSelected(int position) {
                        curindex = position;
                        mPagerTab.setTextColor(Color.parseColor("#323232"), curindex,
                                getResources().getColor(R.color.black_title),true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // When a swipe settles, the now-visible page is told it is shown again via
                        // onHiddenChanged(false).
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            fragmentList.get(curindex).onHiddenChanged(false);
                        }
                    }
                });
                // -1 means no index extra was given; for example, index 2 jumps straight to the
                // third page with no scroll animation, and onPageSelected then updates curindex
                // and the tab colors.
                if (getIntent().getIntExtra("index",-1) != -1){
                    curindex = getIntent().getIntExtra("index",-1);
                    mViewPager.setCurrentItem(curindex,false);
                }
            }
        },100);
    }

    @Override
    public void showResult(String code, String result, String api) {

    }

    @Override
    public void onBackPressed() {
        // When set, back opens MainActivity and finishes this screen instead of returning to the
        // previous one.
        if (isBackHomePage){
            Common.openActivity(this,MainActivity.class);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    public void refreshData(int index){
        ((MyOrderFragment)fragmentList.get(index)).onRefresh();
    }

    /**
     * Reloads the two pages other than the one given: 0 refreshes pages 1 and 2, 1 refreshes 0 and
     * 2, and 2 refreshes 0 and 1. Any other value does nothing.
     */
    public void refreshAllData(int index){
        switch (index){
            case 0:
                if (fragmentList.get(1) != null){
                    ((MyOrderFragment)fragmentList.get(1)).onRefresh();
                }
                if (fragmentList.get(2) != null){
                    ((MyOrderFragment)fragmentList.get(2)).onRefresh();
                }
                break;
            case 1:
                if (fragmentList.get(0) != null){
                    ((MyOrderFragment)fragmentList.get(0)).onRefresh();
                }
                if (fragmentList.get(2) != null){
                    ((MyOrderFragment)fragmentList.get(2)).onRefresh();
                }
                break;
            case 2:
                if (fragmentList.get(0) != null){
                    ((MyOrderFragment)fragmentList.get(0)).onRefresh();
                }
                if (fragmentList.get(1)!= null){
                    ((MyOrderFragment)fragmentList.get(1)).onRefresh();
                }
                break;
            default:break;
        }
    }
}
