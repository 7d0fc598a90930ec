/*
 * Builds the fragment_flight binding from an inflated hierarchy and runs a rebind cycle for a
 * layout without variables or expressions. The public constructor has mapBindings fill a
 * sixteen-slot array, placing views by id through sViewsWithIds. The private constructor casts
 * each slot into the matching field. mDirtyFlags, guarded by synchronized(this), is the only state
 * shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.galronix.gs.online.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;

@SuppressWarnings("unchecked,deprecation")
public class FragmentFlightBindingImpl extends FragmentFlightBinding  {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; ids fill slots 1 to 15. Example: R.id.rvControl maps to 15, so
        // bindings[15] becomes rvControl.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llLow, 1);
        sViewsWithIds.put(R.id.lowStateGroup, 2);
        sViewsWithIds.put(R.id.lowControlGroup, 3);
        sViewsWithIds.put(R.id.rlState, 4);
        sViewsWithIds.put(R.id.llPlot, 5);
        sViewsWithIds.put(R.id.tvFieldId, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.llLeg, 8);
        sViewsWithIds.put(R.id.tvLegName, 9);
        sViewsWithIds.put(R.id.tvUavName, 10);
        sViewsWithIds.put(R.id.llState, 11);
        sViewsWithIds.put(R.id.tvOperation, 12);
        sViewsWithIds.put(R.id.tvState, 13);
        sViewsWithIds.put(R.id.rvParams, 14);
        sViewsWithIds.put(R.id.rvControl, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentFlightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 equals the root slot plus the fifteen id slots, so every number in the table must
        // stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentFlightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example, divider
        // comes first from slot 7 and tvUavName last from slot 10.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag that mapBindings read, leaving room for setRootTag to store this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the initial rebind by marking the binding dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here; any nonzero value means work is pending.
                mDirtyFlags = 0x1L;
        }
        // Only schedules executeBindings; nothing runs synchronously.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Reading the flags under the lock keeps this in step with concurrent
                // invalidateAll or executeBindings calls.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id gets true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change is ever reported.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the pending state; no views are updated because the layout binds no
            // expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
