/*
 * Shows the signed-in state of the "mine" screen and sends its rows to other screens. Each time
 * the fragment becomes visible, onHiddenChanged or onResume repaints the login rows with
 * checkLoginStatus. When a token is stored, they also ask the server for the box, fragment and
 * goods counts, and showResult writes those counts into the three number views. onClick gates most
 * rows on the same token check, and the account-cancel row sends a second kind of request that
 * showResult also handles. The host activity must be a MainActivity, since every request here
 * casts getActivity() to it.
 */
package com.landarix.hnxy.mvp.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landarix.hnxy.R;
import com.landarix.hnxy.base.BaseFragment;
import com.landarix.hnxy.database.AppConfigManager;
import com.landarix.hnxy.dialog.MyAlertDialog;
import com.landarix.hnxy.dialog.MyTipsDialog;
import com.landarix.hnxy.mvp.presenter.HttpsPresenter;
import com.landarix.hnxy.mvp.view.activity.MainActivity;
import com.landarix.hnxy.mvp.view.activity.MyOrderListActivity;
import com.landarix.hnxy.mvp.view.iface.IBaseView;
import com.landarix.hnxy.ui.user.activity.AboutActivity;
import com.landarix.hnxy.ui.user.activity.AddressActivity;
import com.landarix.hnxy.ui.user.activity.CustomServiceActivity;
import com.landarix.hnxy.ui.user.activity.LoginActivity;
import com.landarix.hnxy.ui.user.activity.MyBoxActivity;
import com.landarix.hnxy.ui.user.activity.MyGoodsActivity;
import com.landarix.hnxy.utils.Common;
import com.blankj.utilcode.util.ToastUtils;

import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements IBaseView {

    /**
     * Builds the fragment with an empty argument bundle; no code here reads arguments.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * Left empty because view state is set each time the fragment is shown, by onHiddenChanged and
     * onResume, rather than once at creation.
     */
    @Override
    protected void initView() {

    }

    /**
     * These views are filled by MineFragment_ViewBinding when the layout is bound, and set back to
     * null by its unbind.
     */
    @BindView(R.id.actionbar)
    RelativeLayout actionbar;

    @BindView(R.id.mImage)
    SimpleDraweeView mImage;

    @BindView(R.id.mName)
    TextView mName;

    @BindView(R.id.mLoginStatus)
    TextView mLoginStatus;

    @BindView(R.id.mNumProduct)
    TextView mNumProduct;

    @BindView(R.id.mNumTideBox)
    TextView mNumTideBox;

    @BindView(R.id.mNumFragment)
    TextView mNumFragment;

    /**
     * Runs when the host shows or hides this fragment, and only the show case (hidden false) does
     * any work. It refreshes the status bar style, the login rows and the counts; without it,
     * showing this fragment again would keep the counts from the last visit.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            isTransparentStatusAndTextColor(true);
            checkLoginStatus();

            HashMap<String, String> payload = new HashMap<>();

            // An empty token means no user is signed in, so no count request is sent and the
            // number views keep whatever text they already had.
            if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                new HttpsPresenter(this, (MainActivity) getActivity()).request(payload,"app/index/get/count", false);
            }
        }
    }

    /**
     * Covers the case onHiddenChanged misses: the host activity resuming while this fragment is
     * already showing. The isHidden check keeps a hidden fragment from repainting and sending a
     * request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.isHidden()) {
            isTransparentStatusAndTextColor(true);
            checkLoginStatus();

            HashMap<String, String> payload = new HashMap<>();

            if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                new HttpsPresenter(this, (MainActivity) getActivity()).request(payload,"app/index/get/count", false);
            }
        }
    }

    @BindView(R.id.btnExitLogin)
    LinearLayout btnExitLogin;

    @BindView(R.id.mLayoutUpdate)
    LinearLayout mLayoutUpdate;

    @BindView(R.id.mLayoutLogout)
    LinearLayout mLayoutLogout;

    @BindView(R.id.mLayoutContact)
    LinearLayout mLayoutContact;


    /**
     * Switches the header between two states by token. With no token, the exit button and name are
     * hidden and the status text says not signed in; with a token, both are shown and the name
     * comes from the stored login name. It touches bound views, so it must run after binding.
     */
    private void checkLoginStatus() {
        if (Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
            btnExitLogin.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            mLoginStatus.setText("未登录");
        } else {
            btnExitLogin.setVisibility(View.VISIBLE);
            mName.setVisibility(View.VISIBLE);
            mLoginStatus.setText("已登录");
            mName.setText(AppConfigManager.getInitedAppConfig().getLoginName());
        }
    }


    /**
     * One handler serves all eleven ids listed here, and MineFragment_ViewBinding wires each of
     * them to this method.
     */
    @OnClick({
            R.id.btnAllOrder,
            R.id.mLayoutAddress,
            R.id.btnExitLogin,
            R.id.mLayoutInfo,
            R.id.mLayoutProduct,
            R.id.mLayoutTideBox,
            R.id.mLayoutFragment,
            R.id.mLayoutUpdate,
            R.id.mLayoutLogout,
            R.id.mLayoutContact,
            R.id.mLayoutQuestion})
    public void onClick(View view) {
        // Returns at once when Common.isFastClick() reports true, so that tap does nothing.
        if (Common.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btnExitLogin:
                // Exit asks for confirmation first, and cancel does nothing. Confirming clears the
                // stored login data, opens the login screen with a slide animation, then finishes
                // the activities held by KtxActivityManger.
                new MyTipsDialog(getActivity()).builder()
                        .setTitle("提示").setMsg("你确定要退出登录吗？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A failure while clearing data is only printed, so the user is still
                            // sent to the login screen.
                            AppConfigManager.getInitedAppConfig().setDataInvalid();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Common.openActivity(getActivity(), LoginActivity.class, null, R.anim.push_right_in, R.anim.push_left_out);
                        KtxActivityManger.INSTANCE.finishAllActivity();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            // The address, product, box and order rows share one pattern: they open their screen
            // when a token exists, and otherwise show a short "please log in" toast and stay here.
            case R.id.mLayoutAddress:
                if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                    Common.openActivity(getActivity(), AddressActivity.class);
                } else {
                    ToastUtils.showShort("请登录");
                }
                break;
            // The info row only acts when signed out, opening the login screen; when signed in, a
            // tap on it does nothing.
            case R.id.mLayoutInfo:
                if (Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                    Common.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.mLayoutProduct:
                if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                    // The product row opens the user's goods, the box and fragment rows their boxes.
                    Common.openActivity(getActivity(), MyGoodsActivity.class);
                } else {
                    ToastUtils.showShort("请登录");
                }
                break;
            case R.id.mLayoutTideBox:
            case R.id.mLayoutFragment:
                if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                    Common.openActivity(getActivity(), MyBoxActivity.class);
                } else {
                    ToastUtils.showShort("请登录");
                }
                break;
            case R.id.btnAllOrder:
                if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                    Common.openActivity(getActivity(), MyOrderListActivity.class);
                } else {
                    ToastUtils.showShort("请登录");
                }
                break;

            // Shows a fixed toast without making any version check here.
            case R.id.mLayoutUpdate:
                ToastUtils.showShort("已是最新版本");
                break;

            case R.id.mLayoutLogout:
                // Confirming sends the cancellation; its answer (showResult) clears local data and
                // leads to the login screen.
                if (!Common.empty(AppConfigManager.getInitedAppConfig().getToken())) {
                    MyAlertDialog dialog = new MyAlertDialog(getActivity()).builder();

                    dialog.setTitle("提示").setMsg("是否注销账号？注销后资产清空、无法登录，可以再注册。")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends an empty payload; nothing further happens until
                                    // showResult handles the answer.
                                    new HttpsPresenter(MineFragment.this, (MainActivity) getActivity()).request(new HashMap<String, String>(), "app/login/cancel/account", false);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else {
                    ToastUtils.showShort("请登录");
                }

                break;

            // The contact and question rows open their screens without the token check.
            case R.id.mLayoutContact:
                Common.openActivity(getActivity(), CustomServiceActivity.class);
                break;
            case R.id.mLayoutQuestion:
                Common.openActivity(getActivity(), AboutActivity.class);
                break;
        }
    }

    /**
     * Handles answers from both requests this fragment sends. Any status other than "0" is
     * ignored, and an action not matched below does nothing.
     */
    @Override
    public void showResult(String status, String info, String action) {
        if (status.equals("0")) {
            if (action.equals("app/index/get/count")) {
                if (!Common.empty(info)) {
                    // Each count is copied as text only when its key is present, so a reply
                    // without goodsCount leaves the product number as it was. For example,
                    // {"boxCount":3} sets only the box number, to "3".
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(info);

                    if (jsonObject.containsKey("boxCount")) {
                        mNumTideBox.setText(jsonObject.getString("boxCount"));
                    }

                    if (jsonObject.containsKey("fragmentCount")) {
                        mNumFragment.setText(jsonObject.getString("fragmentCount"));
                    }

                    if (jsonObject.containsKey("goodsCount")) {
                        mNumProduct.setText(jsonObject.getString("goodsCount"));
                    }

                }
            } else if (action.equals("app/login/cancel/account")) {
                // Local data is cleared as soon as the server accepts, before the user taps the
                // dialog, and as with logout a failure here is only printed.
                try {
                    AppConfigManager.getInitedAppConfig().setDataInvalid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog has only a confirm button, and the move to login and the finishing of
                // activities happen only when it is tapped.
                new MyAlertDialog(getActivity()).builder()
                        .setTitle("提示").setMsg("账号注销申请成功，等待管理员审核").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Common.openActivity(getActivity(), LoginActivity.class, null, R.anim.push_right_in, R.anim.push_left_out);
                        KtxActivityManger.INSTANCE.finishAllActivity();
                    }
                }).show();
            }
        }
    }

}
