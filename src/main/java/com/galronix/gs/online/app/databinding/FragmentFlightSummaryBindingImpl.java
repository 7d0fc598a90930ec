/*
 * Binds a layout's views to fields. The public constructor runs mapBindings over the root to fill
 * a five-slot array, and the private constructor hands slots 2 to 4 to the parent, keeps slots 0
 * and 1 itself, then marks the binding dirty. The layout has no variables or observed fields, so a
 * rebind only clears the dirty flag.
 */
package com.galronix.gs.online.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;

public class FragmentFlightSummaryBindingImpl extends FragmentFlightSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here,
        // so mapBindings finds those two containers through their layout tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvHardwareStatus, 2);
        sViewsWithIds.put(R.id.tvViewAll, 3);
        sViewsWithIds.put(R.id.rvContent, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout linearLayout;
    @NonNull
    private final android.widget.RelativeLayout relativeLayout;

    public FragmentFlightSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the array length: two tagged containers in slots 0 and 1 plus three
        // id-mapped views in slots 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFlightSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this container.
        this.linearLayout.setTag(null);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[1];
        this.relativeLayout.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so mDirtyFlags first holds all ones. This call
        // then replaces that value with 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound to any view, so executing bindings only clears the flag. After
            // this, hasPendingBindings reports false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
