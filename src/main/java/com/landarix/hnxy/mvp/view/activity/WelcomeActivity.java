/*
 * Runs the splash screen. It fetches the agreement page URLs, and once the user has accepted the
 * service and privacy dialog it requests the version check. The banner URL in that reply decides
 * whether a cached ad image is shown or a download is started. Replies from both endpoints arrive
 * in showResult, keyed by the endpoint string, which routes them to adWork, initViews or the
 * agreement fields. Each branch after the version check reply opens MainActivity and finishes this
 * screen 1000 ms later, either directly or once the ad image loads or fails. The ContentObserver
 * registered in init is removed in onDestroy.
 */
package com.landarix.hnxy.mvp.view.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.landarix.hnxy.R;
import com.landarix.hnxy.base.BaseActivity;
import com.landarix.hnxy.dialog.ServicePrivacyDialog;
import com.landarix.hnxy.mvp.presenter.HttpsPresenter;
import com.landarix.hnxy.ui.common.activity.WebViewActivity;
import com.landarix.hnxy.utils.ADIntentService;
import com.landarix.hnxy.utils.Common;
import com.landarix.hnxy.utils.SPManager;
import com.landarix.hnxy.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏启动页
 */
public class WelcomeActivity extends BaseActivity {

    private ImmersionBar mImmersionBar;
    /**
     * Settings.System key read by the observer: value 1 means the navigation bar is hidden, and
     * any other value, including the default 0 when the key is absent, means it is shown.
     */
    private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
    @BindView(R.id.splash_iv)
    ImageView imageView;
    @BindView(R.id.mTime)
    TextView mTime;
    @BindView(R.id.splash_bn)
    TextView button;
    @BindView(R.id.splash_rl)
    RelativeLayout layout;

    /**
     * The agreement pages: replaced by the config response's URLs, kept if the request fails or the
     * keys are missing.
     */
    private String yhAgreement = "http://www.app-site.example/yhxy.html", ysAgreement = "http://www.app-site.example/yszc.html";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
        // Kept in a field because mNavigationStatusObserver later reconfigures this same bar
        // instance.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) //隐藏标栏
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
        // The observer is registered only when OSUtils.isEMUI3_1() is true. Passing true for
        // descendants also reports changes under child URIs of the setting.
        if (OSUtils.isEMUI3_1()) {
            //开启了华为底部虚拟按键，需要使用另一种方式实现沉浸式 (on = 1)
            getContentResolver().registerContentObserver(Settings.System.getUriFor
                            (NAVIGATIONBAR_IS_MIN), true,
                    mNavigationStatusObserver);
        }

        //获取一些必要的信息如用户协议和隐私协议的地址
        new HttpsPresenter(this,this).request(new HashMap(), "app/login/get/config",
                false);

        // Both flags are stored as strings. On a first launch they read "true"/"false", so the
        // dialog shows. After an accepted launch they read "false"/"true", so the version check
        // runs. After a refusal, isAgree is "false", so the dialog shows again.
        String isFirstLauncher = SPUtil.getString("isFirstLauncher", "true");
        String isAgree = SPUtil.getString("isAgree", "false");

        if (isFirstLauncher.equals("true") || !isAgree.equals("true")) {
            // Cleared before the user answers, so after the first launch only isAgree decides
            // whether the dialog returns.
            SPUtil.putString("isFirstLauncher", "false");
            showServicePrivacyDialog();
        } else {

            // Same request the dialog's accept branch sends, so both paths reach showResult the
            // same way.
            Map<String, String> params = new HashMap<>();
            params.put("appType", "android");
            //检查版本并获取广告信息
            new HttpsPresenter(this,this).request(params, "app/login/get/check/version",
                    false);
        }
    }

    /**
     * 从桌面图标重复启动时，若已有任务栈则直接返回
     * */
    @Override
    protected void initBundleData() {
        // A second copy started from the launcher icon on top of an existing task closes itself at
        // once, leaving the running task in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals
                    (Intent.ACTION_MAIN)) {
                onBackPressed();
            }
        }
    }

    /**
     * 自定义广告
     */
    private void adWork(String downUrl) {
        // An empty stored path means no ad file is known yet.
        String adFilePath = SPManager.getADFilePath(this);
        if (Common.empty(adFilePath)) {
            //如果广告不存在，则下载广告
            Intent intent = new Intent(this, ADIntentService.class);
            intent.putExtra("downUrl", downUrl);
            intent.putExtra("name", "ad");
            // The download is not waited on: this launch moves on after one second with no ad
            // shown.
            startService(intent);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Common.openActivity(WelcomeActivity.this,MainActivity.class);
                    finish();
                }
            }, 1000);
        } else {
            //直接使用初始化
            initViews(adFilePath);
        }
    }

    private void initViews(String path) {
        // adWork only calls this with a non-empty path. With an empty path nothing loads and
        // nothing navigates.
        if (!Common.empty(path)) {
            Glide.with(this)
                    .load(path)
                    .placeholder(R.mipmap.ic_welcome)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<?
                                super Drawable> anim) {
                            //首先执行父类
                            super.onResourceReady(drawable, anim);
                            // The ad stays on screen for one second after it is drawn before
                            // MainActivity opens.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Common.openActivity(WelcomeActivity.this,MainActivity.class);
                                    finish();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // An ad that can't be shown goes on to MainActivity too.
                            super.onLoadFailed(errorDrawable);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Common.openActivity(WelcomeActivity.this,MainActivity.class);
                                    finish();
                                }
                            }, 1000);
                        }
                    });
        }
    }

    @Override
    public void showResult(String code, String result, String api) {
        // "0" marks a successful reply. The api string tells the two requests apart, since both
        // use this activity as the callback.
        if (code.equals("0")) {
            if (api.equals("app/login/get/check/version")) {
                if (!Common.empty(result)) {
                    JSONObject json = JSON.parseObject(result);
                    // A banner key sends its value to adWork as the download URL. A reply without
                    // it, or an empty reply, skips the ad and only waits one second.
                    if (json.containsKey("banner")) {
                        adWork(json.getString("banner"));
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Common.openActivity(WelcomeActivity.this,MainActivity.class);
                                finish();
                            }
                        }, 1000);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Common.openActivity(WelcomeActivity.this,MainActivity.class);
                            finish();
                        }
                    }, 1000);
                }
            } else if (api.equals("app/login/get/config")) {
                // Keys missing from the reply leave the default agreement URLs in place.
                if (!Common.empty(result)) {
                    JSONObject json = JSON.parseObject(result);
                    if (json.containsKey("yhAgreement")) {
                        yhAgreement = json.getString("yhAgreement");
                    }
                    if (json.containsKey("ysAgreement")) {
                        ysAgreement = json.getString("ysAgreement");
                    }
                }
            }
        } else {
            // A failed version check still leads to MainActivity. A failed config request changes
            // nothing.
            if (api.equals("app/login/get/check/version")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Common.openActivity(WelcomeActivity.this, MainActivity.class);
                        finish();
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when init skipped registration.
        getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
    }

    /**
     * 监听虚拟按键的隐藏和显示
     */
    private final ContentObserver mNavigationStatusObserver = new ContentObserver(new
            Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Re-read on each change because onChange does not carry the new value.
            int navigationBarIsMin = Settings.System.getInt(
                    getContentResolver(),
                    NAVIGATIONBAR_IS_MIN, 0);

            // Value 1 makes the bar transparent. Otherwise it gets a transparent colour with
            // fullScreen turned off.
            if (navigationBarIsMin == 1) {
                //导航键隐藏了
                mImmersionBar.transparentNavigationBar().init();

            } else {
                //导航键显示了
                mImmersionBar.navigationBarColor(android.R.color.transparent)
                        .fullScreen(false)
                        .init();
            }
        }
    };

    private void showServicePrivacyDialog() {
        final ServicePrivacyDialog dialog = new ServicePrivacyDialog(this);
        dialog.setCallback(new ServicePrivacyDialog.ServicePrivacyCallback() {
            @Override
            public void onClick(int num) {
                // Button codes: 0 opens the user agreement, 1 refuses, 2 accepts and 3 opens the
                // privacy policy. Any other number does nothing.
                if (num == 0) {
                    //查看一下用户协议
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_STRING", "用户协议");
                    // If tapped before the config reply arrives, this is still the default URL.
                    bundle.putString("EXTRA_URL", yhAgreement);
                    Common.openActivity(WelcomeActivity.this, WebViewActivity.class, bundle);
                } else if (num == 1) {
                    //不同意
                    SPUtil.putString("isAgree", "false");
                    finish();
                    // Ends the whole process after storing the refusal, so the next launch asks
                    // again.
                    System.exit(0);
                } else if (num == 2) {
                    //同意
                    SPUtil.putString("isAgree", "true");
                    // Accepting starts the version check here, because init skipped it while the
                    // dialog was pending.
                    Map<String, String> params = new HashMap<>();
                    params.put("appType", "android");
                    //检查版本并获取广告信息
                    new HttpsPresenter(WelcomeActivity.this,WelcomeActivity.this)
                            .request(params, "app/login/get/check/version", false);
                } else if (num == 3) {
                    //查看一下隐私政策
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_STRING", "隐私政策");
                    bundle.putString("EXTRA_URL", ysAgreement);
                    Common.openActivity(WelcomeActivity.this, WebViewActivity.class, bundle);
                }
            }
        });
        dialog.show();
    }
}
