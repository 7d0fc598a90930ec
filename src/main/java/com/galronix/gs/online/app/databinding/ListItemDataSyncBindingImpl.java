/*
 * Concrete binding for list_item_data_sync. It locates the eight child views through
 * sViewsWithIds, passes them to the superclass, and stores the click listener and TaskInfo
 * variables. Neither setter sets a dirty bit or requests a rebind, and executeBindings only clears
 * mDirtyFlags, so these values are held for callers to read through the getters and are not pushed
 * into views. setVariable sends the generic ids 1 and 4 to the typed setters.
 */
package com.galronix.gs.online.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;

public class ListItemDataSyncBindingImpl extends ListItemDataSyncBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 8 hold the child views, and slot 0 is the ConstraintLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivSelected, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.areaLayout, 3);
        sViewsWithIds.put(R.id.tvArea, 4);
        sViewsWithIds.put(R.id.distanceLayout, 5);
        sViewsWithIds.put(R.id.tvDistance, 6);
        sViewsWithIds.put(R.id.tvDate, 7);
        sViewsWithIds.put(R.id.tvState, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemDataSyncBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemDataSyncBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to that view's type, in superclass parameter order, so areaLayout from
        // slot 3 comes first and ivSelected from slot 1 comes third.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; no setter in this class uses the lower bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For example, setVariable(4, info) stores info through setTaskInfo and returns true,
        // while setVariable(2, x) stores nothing and returns false.
        if (1 == variableId) {
            // An object of the wrong type throws ClassCastException here; null passes the cast and
            // is stored.
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setTaskInfo((com.galronix.gs.online.lib.repository.bean.TaskInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    @Override
    public void setTaskInfo(@Nullable com.galronix.gs.online.lib.repository.bean.TaskInfo TaskInfo) {
        // Only stores the reference; no flag is set and no rebind is requested.
        this.mTaskInfo = TaskInfo;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the pending state is reset; no view is updated from mClickListener or
            // mTaskInfo.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
