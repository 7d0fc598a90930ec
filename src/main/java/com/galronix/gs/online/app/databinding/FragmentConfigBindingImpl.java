/*
 * Fills the fragment_config binding from an inflated hierarchy and runs the rebind cycle for a
 * layout that has no variables or expressions. The public constructor has mapBindings collect
 * views into a sixteen-slot array, placing each id'd view at the slot given by sViewsWithIds. The
 * private constructor then casts each slot into the matching base-class field. mDirtyFlags,
 * guarded by synchronized(this), ties invalidateAll, hasPendingBindings and executeBindings
 * together.
 */
package com.galronix.gs.online.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;

@SuppressWarnings("unchecked,deprecation")
public class FragmentConfigBindingImpl extends FragmentConfigBinding  {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Values are indexes into the array that mapBindings builds, and slot 0 is the root so it
        // is absent here. Example: R.id.paramsGroup maps to 8, so bindings[8] becomes the
        // paramsGroup field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlLowLayout, 1);
        sViewsWithIds.put(R.id.lowLayout, 2);
        sViewsWithIds.put(R.id.lowParamsSet, 3);
        sViewsWithIds.put(R.id.lowSendMission, 4);
        sViewsWithIds.put(R.id.lowTr, 5);
        sViewsWithIds.put(R.id.lowUseTr, 6);
        sViewsWithIds.put(R.id.lowNoTr, 7);
        sViewsWithIds.put(R.id.paramsGroup, 8);
        sViewsWithIds.put(R.id.btnParamsSettings, 9);
        sViewsWithIds.put(R.id.llParams, 10);
        sViewsWithIds.put(R.id.btnSendMission, 11);
        sViewsWithIds.put(R.id.llTrConfirm, 12);
        sViewsWithIds.put(R.id.btnUseTr, 13);
        sViewsWithIds.put(R.id.btnNoTr, 14);
        sViewsWithIds.put(R.id.tvPlotsName, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: the root at slot 0 plus slots 1 to 15 from the table above. Any
        // new slot number must stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is watched. Arguments follow the
        // base constructor's parameter order, not slot order; for example, btnNoTr comes first
        // from slot 14.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag that mapBindings read. setRootTag then stores this binding
        // on the root so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices because the layout has no variables; any nonzero value counts
                // as a pending rebind.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later instead of running it now.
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
        // The layout declares no variables, so nothing is stored and true comes back for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable reports changes here, and false tells the
        // base class that nothing became dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flags under the same lock that invalidateAll uses, so hasPendingBindings
            // stays accurate. No views are written because the layout binds no expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
