/*
 * Binds each statistics row from a TextAndValue: the value is put into the row's string resource
 * as a format argument, and the result is rendered as HTML in tvValue.
 */
package com.galronix.gs.online.app.ui.statistics;

import android.text.Html;

import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;
import com.galronix.gs.online.lib.repository.bean.TextAndValue;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder;

import java.util.Collection;

/**
 * 作业统计列表适配器
 */
public class OperationStatisticsAdapter extends BaseRecyclerAdapter<TextAndValue> {

    public OperationStatisticsAdapter(RecyclerView recyclerView, Collection<TextAndValue> data, int layoutResId) {
        super(recyclerView, data, layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, TextAndValue data, int position, boolean isScrolling) {
        // A text id of 0 skips the update, so tvValue keeps whatever the reused view showed
        // before.
        if (data.getTextId() != 0) {
            holder.setText2(R.id.tvValue, Html.fromHtml(String.format(getContext().getString(data.getTextId()), data.getValue())));
        }
    }
}
