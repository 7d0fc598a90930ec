/*
 * Declares the typed views of the list_item_requirement layout, with a bindable click listener and
 * a bindable Requirement, and the static ways to obtain a binding for that layout. The
 * two-argument and three-argument inflate overloads add the default component from DataBindingUtil
 * and pass R.layout.list_item_requirement on to ViewDataBinding.inflateInternal. The bind
 * overloads pass the same id to the inherited bind, and that id picks the concrete subclass that
 * is built. The setters are abstract, so a subclass decides how a value is stored and whether
 * views are refreshed; the getters return the m fields as they are.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;
import com.galronix.gs.online.lib.repository.model.Requirement;

public abstract class ListItemRequirementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final LinearLayout areaLayout;

  /**
   * The item's ConstraintLayout, passed in separately from the two LinearLayout groups.
   */
  @NonNull
  public final ConstraintLayout requireItem;

  @NonNull
  public final ImageView requireSelect;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAreaValue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlotValue;

  /**
   * Written through setClickListener; its value alone does not show whether a rebind has happened
   * yet.
   */
  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public Requirement mRequirement;

  /**
   * Every view comes already cast from the subclass, and each final field is assigned once here.
   */
  public ListItemRequirementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addressLayout, LinearLayout areaLayout, ConstraintLayout requireItem,
      ImageView requireSelect, TextView tvAddress, TextView tvAreaValue, TextView tvName,
      TextView tvPlotValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLayout = addressLayout;
    this.areaLayout = areaLayout;
    this.requireItem = requireItem;
    this.requireSelect = requireSelect;
    this.tvAddress = tvAddress;
    this.tvAreaValue = tvAreaValue;
    this.tvName = tvName;
    this.tvPlotValue = tvPlotValue;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setRequirement(@Nullable Requirement requirement);

  @Nullable
  public Requirement getRequirement() {
    return mRequirement;
  }

  @NonNull
  public static ListItemRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; root and attachToRoot act as they do in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add the returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout id chooses the binding class, and component is passed through to it.
    return ViewDataBinding.<ListItemRequirementBinding>inflateInternal(inflater, R.layout.list_item_requirement, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ListItemRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemRequirementBinding>inflateInternal(inflater, R.layout.list_item_requirement, root, attachToRoot, component);
  }

  public static ListItemRequirementBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, and the view is expected to be the root of
    // list_item_requirement.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemRequirementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing a subclass of this type.
    return (ListItemRequirementBinding)bind(component, view, R.layout.list_item_requirement);
  }
}
