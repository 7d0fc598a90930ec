/*
 * Binds a requirement list item layout, tracking pending changes in a bit mask and applying only
 * the click listener to the item view when bindings run. Construction resolves the views by index,
 * tags the item for skinning and marks everything dirty. Setters record values and set flag bits,
 * then executeBindings reads and clears the flags under the lock and applies what changed.
 */
package com.galronix.gs.online.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;

public class ListItemRequirementBindingImpl extends ListItemRequirementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the
        // root, so these seven entries plus the root make up the 8 slots requested in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.areaLayout, 2);
        sViewsWithIds.put(R.id.tv_area_value, 3);
        sViewsWithIds.put(R.id.addressLayout, 4);
        sViewsWithIds.put(R.id.tv_address, 5);
        sViewsWithIds.put(R.id.tv_plot_value, 6);
        sViewsWithIds.put(R.id.requireSelect, 7);
    }

    /**
     * Bit 0x1 marks a changed click listener and 0x4 marks a full rebind; starting with every bit
     * set keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ListItemRequirementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ListItemRequirementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
        );
        // The tag uses the same "skin:<resource name>:<attribute>" form that
        // TakeOffParameterAdapter builds for its icons.
        requireItem.setTag("skin:requirement_board_bg:background");
        setRootTag(root);
        // Setting the 0x4 bit here means the first executeBindings applies the listener even if
        // setClickListener is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags instead of adding to them, so a pending 0x1 bit is dropped;
            // 0x4 alone still passes the 0x5 test in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable ids 1 and 3 are handled; any other id returns false so the caller knows it
        // was not taken.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setRequirement((com.galronix.gs.online.lib.repository.model.Requirement) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setRequirement(@Nullable com.galronix.gs.online.lib.repository.model.Requirement Requirement) {
        this.mRequirement = Requirement;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing together under the lock means a setter running at the same time
        // either lands in this snapshot or sets a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x5 combines the listener bit 0x1 and the full-rebind bit 0x4; right after construction
        // the flags are 0x4, and 0x4 & 0x5 = 0x4, so the current listener, possibly null, is set.
        if ((dirtyFlags & 0x5L) != 0) {
            this.requireItem.setOnClickListener(clickListener);
        }
    }
}
