/*
 * Concrete binding for list_item_field, and the only binding here that pushes a variable into a
 * view. setClickListener stores the listener, sets dirty bit 0x1, notifies property 1 and requests
 * a rebind. executeBindings then copies and clears the flags under the lock and attaches the
 * listener to the root row when bit 0x1 or the invalidate-all bit 0x4 is present. setField only
 * stores its value, so a new Field causes no view update.
 */
package com.galronix.gs.online.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;

public class ListItemFieldBindingImpl extends ListItemFieldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the seven child views to slots 1 to 7; the root ConstraintLayout, fieldItem, is
        // slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fieldSelect, 1);
        sViewsWithIds.put(R.id.ivField, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvDistance, 4);
        sViewsWithIds.put(R.id.tvArea, 5);
        sViewsWithIds.put(R.id.tvFieldId, 6);
        sViewsWithIds.put(R.id.tvPrecision, 7);
    }

    public ListItemFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as fieldItem, so no separate root field is kept; the other
        // views follow superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Replaces the root's tag with a fixed string instead of clearing it, so anything reading
        // view tags sees this value.
        this.fieldItem.setTag("skin:requirement_board_bg:background");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks invalidate-all, and 0x1 is left for the click listener.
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
        // For example, setVariable(1, l) sets the listener and returns true, setVariable(2, f)
        // stores f, and any other id returns false.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setField((com.galronix.gs.online.lib.repository.model.Field) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the variable id routed to this setter in setVariable.
        notifyPropertyChanged(1);
        // Only schedules the rebind, and the view changes later in executeBindings.
        super.requestRebind();
    }
    @Override
    public void setField(@Nullable com.galronix.gs.online.lib.repository.model.Field Field) {
        this.mField = Field;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs after this
            // point sets its bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Mask 0x5 covers the listener bit and the invalidate-all bit: after setClickListener the
        // flags are 0x1 and 0x1 & 0x5 = 1, and after invalidateAll they are 0x4 and 0x4 & 0x5 = 4,
        // so both apply the listener, even when it is null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.fieldItem.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
