// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served): a ViewPager2 of the pages the holder creator makes, with an optional indicator; no auto-play.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import com.zhpan.bannerview.constants.IndicatorGravity;
import com.zhpan.bannerview.constants.PageStyle;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.indicator.base.BaseIndicatorView;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {
    public interface OnPageClickListener<T> { void onPageClick(T item, int position); }

    private final ViewPager2 pager;
    private final List<T> data = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener<T> clickListener;
    private BaseIndicatorView indicator;
    private boolean canLoop;
    private int indicatorGravity = IndicatorGravity.CENTER, indicatorVisibility = VISIBLE, pageStyle = PageStyle.NORMAL, pageMargin, revealWidth;

    public BannerViewPager(Context context) { this(context, null); }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                if (indicator != null && !data.isEmpty()) indicator.onPageSelected(position % data.size());
            }
        });
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) { this.holderCreator = holderCreator; return this; }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) { this.canLoop = canLoop; return this; }

    public BannerViewPager<T, VH> setIndicatorView(BaseIndicatorView indicator) { this.indicator = indicator; return this; }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) { indicatorGravity = gravity; return this; }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) { indicatorVisibility = visibility; return this; }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) { this.pageStyle = pageStyle; return this; }

    public BannerViewPager<T, VH> setPageMargin(int px) { pageMargin = px; return this; }

    public BannerViewPager<T, VH> setRevealWidth(int px) { revealWidth = px; return this; }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener<T> listener) { clickListener = listener; return this; }

    /**
     * The lifecycle is ignored here. In the library it is observed to stop and restart auto-play,
     * and this stub has no auto-play.
     */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) { return this; }

    public List<T> getData() { return data; }

    public void create() {
        if (pageStyle == PageStyle.MULTI_PAGE) {
            RecyclerView rv = (RecyclerView) pager.getChildAt(0);
            rv.setPadding(pageMargin + revealWidth, 0, pageMargin + revealWidth, 0);
            rv.setClipToPadding(false);
        }
        if (pageMargin > 0) pager.setPageTransformer(new MarginPageTransformer(pageMargin));
        if (indicator != null && indicator.getParent() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(indicatorGravity == IndicatorGravity.END ? ALIGN_PARENT_RIGHT
                    : indicatorGravity == IndicatorGravity.START ? ALIGN_PARENT_LEFT : CENTER_HORIZONTAL);
            int margin = (int) (10 * getResources().getDisplayMetrics().density);
            lp.setMargins(margin, margin, margin, margin);
            indicator.setVisibility(indicatorVisibility);
            addView(indicator, lp);
        }
        pager.setAdapter(adapter);
    }

    public void refreshData(List<T> list) {
        if (list == null) return;
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
        int size = data.size();
        pager.setCurrentItem(adapter.getItemCount() > size ? Integer.MAX_VALUE / 2 / size * size : 0, false);
        if (indicator != null) {
            indicator.setPageSize(size);
            indicator.onPageSelected(0);
            indicator.notifyDataChanged();
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final VH holder;

        Holder(View view, VH holder) {
            super(view);
            this.holder = holder;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            VH vh = holderCreator.createViewHolder();
            View view = LayoutInflater.from(parent.getContext()).inflate(vh.getLayoutId(), parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new Holder(view, vh);
        }

        @Override public void onBindViewHolder(Holder h, int position) {
            int p = position % data.size();
            h.holder.onBind(h.itemView, data.get(p), p, data.size());
            h.itemView.setOnClickListener(v -> { if (clickListener != null) clickListener.onPageClick(data.get(p), p); });
        }

        @Override public int getItemCount() { return canLoop && data.size() > 1 ? Integer.MAX_VALUE : data.size(); }
    }
}
