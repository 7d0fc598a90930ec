/*
 * Fills each take-off check row from a TakeOffParameter. It sets the icon as the row's background
 * along with a skin tag built from the icon's resource name. It then writes the value, either as
 * is or through the unit format string, and sets the name. Finally it applies the current
 * ModePreferences to the row view.
 */
package com.galronix.gs.online.app.ui.config;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder;
import com.galronix.gs.online.sdk.core.mode.ModePreferences;

import java.util.Collection;

/**
 * 起飞页面参数检查adapter
 *
 */
public class TakeOffParameterAdapter extends BaseRecyclerAdapter<TakeOffParameter> {
    private Context mContext;

    public TakeOffParameterAdapter(RecyclerView recyclerView , Collection<TakeOffParameter> list , int layoutId) {
        super(recyclerView , list , layoutId);
        mContext = recyclerView.getContext();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder , TakeOffParameter CheckParamsItem , int i , boolean b) {
        baseViewHolder.setBackgroundRes(R.id.paramsImage , CheckParamsItem.getIcResId());
        try {
            // The resource name has the form package:type/entry, so the part after the slash gives
            // the entry; for pkg:drawable/ic_x the tag becomes skin:ic_x:src. A name with no slash
            // makes index 1 throw, which is caught so the rest of the row still binds.
            baseViewHolder.setTag2(R.id.paramsImage,
                    "skin:"+mContext.getResources().getResourceName(CheckParamsItem.getIcResId()).split("/")[1] +":src");
        }catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        TextView t = (TextView) baseViewHolder.findView(R.id.paramsInfo);
        // A unit id of 0 means no unit; otherwise the unit string is a format pattern that takes
        // the value, so a pattern of "%s V" with "12.5" shows 12.5 V.
        if (CheckParamsItem.getUnitResId() != 0) {
            t.setText(String.format(mContext.getString(CheckParamsItem.getUnitResId()), CheckParamsItem.getValue()));
        } else {
            t.setText(CheckParamsItem.getValue());
        }

        baseViewHolder.setTextRes(R.id.paramsName , CheckParamsItem.getNameResId());
        ModePreferences.getInstance().applyTo(baseViewHolder.itemView);
    }
}
