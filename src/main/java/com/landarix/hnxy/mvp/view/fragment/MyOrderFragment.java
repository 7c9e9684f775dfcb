/*
 * Shows one order list, filtered by the orderStatus argument, with pull-to-refresh and paged
 * load-more of ten rows. initView sets up the list and calls onRefresh; onRefresh fetches page 1,
 * and the load-more listener fetches each next page, both through the same request action.
 * showResult is the single place that merges answers into mList, decides whether more pages exist
 * and picks the empty view. The page field is shared by all three and must be set before each
 * request, because showResult reads it to tell a first page from a later one. The host activity
 * must be MyOrderListActivity, since every presenter here casts to it.
 */
package com.landarix.hnxy.mvp.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.landarix.hnxy.R;
import com.landarix.hnxy.adapter.MyOrderListAdapter;
import com.landarix.hnxy.base.BaseFragment;
import com.landarix.hnxy.mvp.model.OrderListModel;
import com.landarix.hnxy.mvp.presenter.HttpsPresenter;
import com.landarix.hnxy.mvp.view.activity.MyOrderListActivity;
import com.landarix.hnxy.mvp.view.iface.IBaseView;
import com.landarix.hnxy.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBaseView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSwipeContainer)
    SwipeRefreshLayout mSwipeContainer;
    private MyOrderListAdapter mAdapter;

    /**
     * Backing data for mAdapter; showResult changes it in place and then notifies the adapter.
     */
    List<OrderListModel> mList = new ArrayList<OrderListModel>();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.include_recyclerview;
    }

    public MyOrderFragment() {
        curPosition = -1;
    }

    /**
     * Stores the status filter in the arguments, and initView reads it back, using 0 when it is
     * absent.
     */
    public static MyOrderFragment newInstance(int orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", orderStatus);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private int orderStatus = 0;

    @Override
    protected void initView() {
        mHttpsPresenter = new HttpsPresenter(this, (MyOrderListActivity) getActivity());
        mSwipeContainer.setOnRefreshListener(this);
        // Read here, before onRefresh runs at the end of initView, so the first request carries
        // the right filter.
        orderStatus = getArguments().getInt("orderStatus", 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MyOrderListAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        // 数据返回前显示加载中的提示界面
        mAdapter.setEmptyView(R.layout.include_refreshing);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {

            }
        });

        // 添加上拉加载更多的监听，每页10条
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, and showResult undoes this if
                // the request fails. For example, after page 1 this sends pageNo 2.
                page++;

                Map<String, String> payload = new HashMap<>();
                payload.put("pageNo", "" + page);
                payload.put("pageSize", "10");
                payload.put("orderStatus", orderStatus + "");

                new HttpsPresenter(MyOrderFragment.this, (MyOrderListActivity) getActivity()).request(payload, "app/center/get/order/list", false);
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只有列表位于顶部时才允许下拉刷新
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();
                // For example, once the list is scrolled so the first visible row's top is at -40,
                // refresh is disabled, and it is enabled again when that top returns to 0 or
                // above. An empty list counts as being at the top, so refresh stays on.
                mSwipeContainer.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        onRefresh();
    }

    private HttpsPresenter mHttpsPresenter;

    @Override
    public void onRefresh() {
        // Resets paging so that showResult clears mList instead of appending to it.
        page = 1;

        Map<String, String> payload = new HashMap<>();
        payload.put("pageNo", "" + page);
        payload.put("pageSize", "10");
        payload.put("orderStatus", orderStatus + "");

        new HttpsPresenter(this, (MyOrderListActivity) getActivity()).request(payload, "app/center/get/order/list", false);
    }

    private int page = 1;
    private final int curPosition;

    @Override
    public void showResult(String status, String info, String action) {
        // The refresh spinner stops on every answer, whether it succeeded or failed.
        if (mSwipeContainer != null)
            mSwipeContainer.setRefreshing(false);

        if (status.equals("0")) {
            if (action.equals("app/center/get/order/list")) {
                // Page 1 replaces the list, while later pages append to it and end the load-more
                // spinner.
                if (page == 1) {
                    mList.clear();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }

                if (!Common.empty(info)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(info);

                    // A missing totalCount reads as 0, which turns load-more off. For example,
                    // with totalCount 25, page 1 leaves 10 rows and more is enabled; after page 3
                    // the list holds 25 and load-more stops.
                    int totalCount = jsonObject.getIntValue("totalCount");
                    if (jsonObject.containsKey("data") && !Common.empty(jsonObject.getString("data"))) {
                        List<OrderListModel> data = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("data"), OrderListModel.class);
                        mList.addAll(data);
                    }

                    if (mList.size() < totalCount) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    } else {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                    }
                } else {
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }

                // With rows present, header views are removed; with none, the loading view set in
                // initView is replaced by the no-data view.
                if (mList.size() > 0) {
                    mAdapter.removeAllHeaderView();
                } else {
                    mAdapter.setEmptyView(R.layout.not_has_data);
                }

                mAdapter.notifyDataSetChanged();
            }
        } else if (page > 1) {
            // A failed load-more gives its page back and ends the spinner (tap to retry).
            page--;
            mAdapter.getLoadMoreModule().loadMoreFail();
        } else if (mList.isEmpty()) {
            // A failed first page shows the no-data view in place of the loading view (pull to retry).
            mAdapter.setEmptyView(R.layout.not_has_data);
        }
    }

}
