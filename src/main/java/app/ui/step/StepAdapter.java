/*
 * Binds a row of step indicators in a RecyclerView. Each item shows its number in a dot, plus a
 * connector bar that follows the dot, and selectedIndex decides the colours: steps before the
 * selection are blue, steps after it are grey. setSelectedIndex stores the new index and redraws
 * every item.
 */
package app.ui.step;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public class StepAdapter extends BaseRecyclerAdapter<StepValue> {
    public Context context;
    public List<StepValue> items;
    /**
     * Step 2 starts out selected until setSelectedIndex is called.
     */
    public int selectedIndex = 2;

    public StepAdapter(RecyclerView recyclerView, Collection<StepValue> data, int layoutResId) {
        super(recyclerView, data, layoutResId);
        context = recyclerView.getContext();
        // The data passed in must be a List, or this cast throws.
        items = (List<StepValue>) data;
    }

    @Override
    public void convert(BaseViewHolder holder, StepValue item, int position, boolean isScrolling) {
        View vBackground = holder.findView(R.id.vBackground);
        TextView tvStep = (TextView) holder.findView(R.id.tvStep);
        TextView tvStepValue = (TextView) holder.findView(R.id.tvStepValue);
        tvStepValue.setText(String.valueOf(item.value));

        // The views are recycled and the last item hides its bar, so every item first resets all
        // three views to visible.
        vBackground.setVisibility(View.VISIBLE);
        tvStep.setVisibility(View.VISIBLE);
        tvStepValue.setVisibility(View.VISIBLE);
        // The step's background must be a GradientDrawable, because its colour is changed
        // directly.
        GradientDrawable drawable = (GradientDrawable) tvStep.getBackground();
        //第一个
        if (position == 0) {
            vBackground.setBackgroundColor(ContextCompat.getColor(context, selectedIndex != position ? R.color.ui_theme_blue : R.color.black_d4));
            if (selectedIndex == position) {
                drawable.setColor(ContextCompat.getColor(context, R.color.ui_theme_blue));
            } else {
                drawable.setColor(ContextCompat.getColor(context, R.color.ui_theme_blue));
            }
        } //最后一个
        else if (position == items.size() - 1) {
            // The last step has no following bar, so it is hidden, and only the dot changes with
            // the selection.
            vBackground.setVisibility(View.INVISIBLE);
            if (selectedIndex == position) {
                drawable.setColor(ContextCompat.getColor(context, R.color.ui_theme_blue));
            } else {
                drawable.setColor(ContextCompat.getColor(context, R.color.black_d4));
            }
        } else {
            //选中后蓝色
            if (selectedIndex == position) {
                vBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.black_d4));
                drawable.setColor(ContextCompat.getColor(context, R.color.ui_theme_blue));
            } else if (selectedIndex < position) {
                vBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.black_d4));
                drawable.setColor(ContextCompat.getColor(context, R.color.black_d4));
            } else {
                vBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_theme_blue));
                drawable.setColor(ContextCompat.getColor(context, R.color.ui_theme_blue));
            }

        }
    }

    /**
     * A full notifyDataSetChanged is needed because a change of selection alters colours on every
     * item, not just two.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
}
