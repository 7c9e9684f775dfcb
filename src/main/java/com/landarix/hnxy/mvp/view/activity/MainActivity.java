/*
 * Main screen with a bottom bar of three tabs (home, shopping mall, mine), each showing a fragment
 * inside the R.id.maincontent container through FragmentManagerOperator. init styles the system
 * bars, watches the EMUI navigation-bar setting and shows the home fragment. initBundleData then
 * fires an article request and a version-check request, whose results showResult ignores. Tab
 * clicks and incoming intents both end in setFragmentTab, which uses the selected state of the
 * three tab layouts as the record of the visible tab. A second back press within two seconds
 * finishes every activity.
 */
package com.landarix.hnxy.mvp.view.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.landarix.hnxy.R;
import com.landarix.hnxy.base.BaseActivity;
import com.landarix.hnxy.dialog.MyAlertDialog;
import com.landarix.hnxy.mvp.presenter.HttpsPresenter;
import com.landarix.hnxy.mvp.view.fragment.FragmentManagerOperator;
import com.landarix.hnxy.mvp.view.fragment.MineFragment;
import com.landarix.hnxy.ui.home.fragment.HomeFragment;
import com.landarix.hnxy.ui.hot.fragment.HotFragment;
import com.landarix.hnxy.utils.Common;
import com.landarix.hnxy.utils.SPUtil;
import com.blankj.utilcode.util.ToastUtils;

import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * System settings key that EMUI uses for whether the virtual navigation bar is minimized; it
     * is both observed and read under this name.
     */
    private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_shopping_mall)
    LinearLayout llShoppingMall;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    private HomeFragment mHomepageFragment;
    private HotFragment mShoppingMallFragment;
    private MineFragment mMineFragment;
    private FragmentManagerOperator mFragmentManagerOperator;
    /**
     * Tab index taken from the latest intent; only processExtraData writes it.
     */
    private int index = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long mExitTime = 0;
    private ImmersionBar mImmersionBar;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_mvp_main;
    }
    /**
     * mImmersionBar must be assigned before the observer is registered, because the observer's
     * onChange reuses it.
     */
    @Override
    protected void init() {
        SPUtil.putString("to_login", "");
        mImmersionBar=ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false)
                .init();
        // The observer is registered only on EMUI 3.1, so on other systems the navigation bar
        // keeps the settings from the line above.
        if (OSUtils.isEMUI3_1()) {
            //监听EMUI虚拟键开关
            getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(NAVIGATIONBAR_IS_MIN), true,
                    mNavigationStatusObserver);
        }

        // The home fragment is added directly and llHome is marked selected, so a later
        // setFragmentTab(0, ...) sees home as current and does nothing.
        mFragmentManagerOperator = new FragmentManagerOperator(getSupportFragmentManager(), R.id.maincontent);
        mHomepageFragment = new HomeFragment();
        mFragmentManagerOperator.add(mHomepageFragment);
        llHome.setSelected(true);
    }
    /**
     * Both requests build their presenter inline; the version check sends appType=android, and the
     * article request sends an empty map.
     */
    @Override
    protected void initBundleData() {
        new HttpsPresenter(this,this).request(new HashMap<String, String>()
                , "app/login/get/article", false);
        Map<String, String> param = new HashMap<>();
        param.put("appType","android");
        new HttpsPresenter(this,this).request(param,"app/login/get/check/version",false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets processExtraData read the new extras through
        // getIntent instead of those from the first launch.
        setIntent(intent);
        processExtraData();
    }

    /**
     * Every response is ignored here, including the article and version-check results.
     */
    @Override
    public void showResult(String code, String result, String api){}

    /**
     * Reads the "index" and "page" extras (both default to 0) and switches to that tab 100 ms
     * later on the thread that made the Handler. For example, index 1 shows the shopping mall tab,
     * and index 2 passes the check but matches no case in setFragmentTab.
     */
    private void processExtraData() {
        index = getIntent().getIntExtra("index", 0);
        final int page = Common.empty(getIntent().getIntExtra("page",
                0)) ? 0 : getIntent().getIntExtra("page", 0);
        if (index < 4)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFragmentTab(index,page);
                }
            }, 100);
    }

    /**
     * Double-press exit: with mExitTime at 0 the first press always toasts, a press 1500 ms later
     * closes all activities, and one 2500 ms later toasts again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {//退出程序
            ToastUtils.showShort(R.string.tip_extiapp);
            mExitTime = System.currentTimeMillis();
        } else {
            KtxActivityManger.INSTANCE.finishAllActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps each tab layout to its setFragmentTab index; the mine tab is index 3, not 2.
     */
    @OnClick({R.id.ll_home, R.id.ll_shopping_mall, R.id.ll_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                setFragmentTab(0,0);
                break;
            case R.id.ll_shopping_mall:
                setFragmentTab(1,0);
                break;
            case R.id.ll_mine:
                setFragmentTab(3,0);
                break;
        }
    }

    /**
     * Only requestCode 1 with RESULT_OK reloads the shopping mall fragment, and only if that tab
     * has been opened at least once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1){
            if (mShoppingMallFragment != null){
                mShoppingMallFragment.reload();
            }
        }
    }

    /**
     * Lazily creates the fragment for tab 0, 1 or 3, then switches to it only if its layout is not
     * already selected, so tapping the current tab is a no-op. The selected flags of the three
     * layouts are kept mutually exclusive here. Any other value of i does nothing.
     */
    public void setFragmentTab(int i ,int page) {
        switch (i) {
            case 0:
                if (mHomepageFragment == null)
                    mHomepageFragment = new HomeFragment();

                if (!llHome.isSelected()) {
                    mFragmentManagerOperator.changeFragment(mHomepageFragment);
                    llHome.setSelected(true);
                    llShoppingMall.setSelected(false);
                    llMine.setSelected(false);
                }
                break;
            case 1:
                if (mShoppingMallFragment == null)
                    mShoppingMallFragment = new HotFragment();

                if (!llShoppingMall.isSelected()) {
                    mFragmentManagerOperator.changeFragment(mShoppingMallFragment);
                    llHome.setSelected(false);
                    llShoppingMall.setSelected(true);
                    llMine.setSelected(false);
                }
                break;
            // Index 3 is the mine tab; index 2 falls through to default.
            case 3:
                if (mMineFragment == null)
                    mMineFragment = MineFragment.newInstance();

                if (!llMine.isSelected()) {
                    mFragmentManagerOperator.changeFragment(mMineFragment);
                    llHome.setSelected(false);
                    llShoppingMall.setSelected(false);
                    llMine.setSelected(true);
                }
                break;
            default:break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows a two-button dialog only when notifications are off for this app; confirming opens the
     * system settings via goSetting, and cancelling just closes it.
     */
    private void checkNotification(){
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            new MyAlertDialog(this).builder().setTitle(
                    "温馨提示").setMsg(
                    "您还未开启通知，为避免错过重要信息，立即前往开启?").setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goSetting();
                }
            }).show();
        }
    }

    /**
     * Builds a settings intent that matches the OS level, and sets FLAG_ACTIVITY_NEW_TASK before
     * starting it.
     */
    private void goSetting(){
        Intent intent = new Intent();
        // From API 26 the package goes in the android.provider.extra.APP_PACKAGE extra. From API
        // 21 to 25 the same action instead takes app_package and app_uid. Below 21 the app details
        // page is opened by package URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            //5.0以下跳转到应用详情页面
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Runs on the main looper whenever the EMUI setting changes and re-applies the bar style on
     * the shared mImmersionBar.
     */
    private final ContentObserver mNavigationStatusObserver = new ContentObserver(
            new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = Settings.System.getInt(
                    MainActivity.this.getContentResolver(),
                    NAVIGATIONBAR_IS_MIN, 0);

            // A value of 1 (navigation bar minimized) makes the bar transparent. Any other value,
            // including the default 0 when the key is missing, gives a black, non-fullscreen bar.
            if (navigationBarIsMin == 1) {
                //开启

                mImmersionBar.transparentNavigationBar().init();
            } else {
                //关闭
                mImmersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
            }
        }
    };
}
