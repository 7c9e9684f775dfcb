/*
 * Binds each AreaData row by putting its name in text_name and showing img_check only when its
 * status is true.
 */
package com.landarix.hnxy.view.address;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.AreaData;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaData, BaseViewHolder> {

    public AreaAdapter(int layoutResId, List<AreaData> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, AreaData data) {
        holder.setText(R.id.text_name,data.getName());
        // Both branches set visibility because a recycled holder would otherwise keep the previous
        // row's check state.
        if(data.getStatus()){
            holder.getView(R.id.img_check).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.img_check).setVisibility(View.GONE);
        }

    }

}
