/*
 * Binds the route-plan fragment layout, whose root is a LinearLayout, to typed view references,
 * and it has no bindable variables. The public constructor has mapBindings walk the root and fill
 * an 18-slot array, with slot 0 for the root and slots 1 to 17 for the views keyed in
 * sViewsWithIds. The private constructor casts those slots and passes them to the superclass. One
 * long, mDirtyFlags, guarded by synchronized(this), tracks pending work: invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings clears it without touching any view.
 */
package com.galronix.gs.online.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galronix.gs.online.app.R;

public class FragmentRoutePlanBindingImpl extends FragmentRoutePlanBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array, from R.id.rgMode in slot 1 to
     * R.id.sbtnManualPaint in slot 17; slot 0 is left for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rgMode, 1);
        sViewsWithIds.put(R.id.btnBySmart, 2);
        sViewsWithIds.put(R.id.btnBySide, 3);
        sViewsWithIds.put(R.id.llRow, 4);
        sViewsWithIds.put(R.id.tvRowGap, 5);
        sViewsWithIds.put(R.id.tvMin, 6);
        sViewsWithIds.put(R.id.seekBar, 7);
        sViewsWithIds.put(R.id.tvMax, 8);
        sViewsWithIds.put(R.id.rlSprayRepeat, 9);
        sViewsWithIds.put(R.id.tvReduce, 10);
        sViewsWithIds.put(R.id.tvSprayRepeat, 11);
        sViewsWithIds.put(R.id.tvAdd, 12);
        sViewsWithIds.put(R.id.tvChangeDeparturePoint, 13);
        sViewsWithIds.put(R.id.rlSweepEdge, 14);
        sViewsWithIds.put(R.id.sbtnSweepEdge, 15);
        sViewsWithIds.put(R.id.rlLoadManualPaint, 16);
        sViewsWithIds.put(R.id.sbtnManualPaint, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentRoutePlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size, the root plus the 17 mapped ids, so an id added to sViewsWithIds
        // needs this count raised as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentRoutePlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 3 (btnBySide)
        // is passed before slot 2; the 0 means no observable local fields, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.galronix.gs.online.sdk.ui.button.SwitchButton) bindings[17]
            , (com.galronix.gs.online.sdk.ui.button.SwitchButton) bindings[15]
            , (com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag once mapping is done; setRootTag then links this binding to
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class sets, and any nonzero value counts as a pending
                // rebind.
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
        // Nothing is stored, and true is returned for every variableId.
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
            // Clearing the flags is the whole rebind, because no view here takes a value from a
            // variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
