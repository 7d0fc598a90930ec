/*
 * Holds eleven views of the fragment_requirement layout as public final fields. Four are
 * LinearLayouts, two are TextViews, and there is one each of ImageView, RelativeLayout,
 * RecyclerView, SwipeRefreshLayout and plain View. The constructor only stores what it receives.
 * The static inflate and bind overloads all resolve to fragment_requirement and use
 * DataBindingUtil's default component when none is passed.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galronix.gs.online.app.R;

public abstract class FragmentRequirementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAdd;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnConfirm;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlButtons;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Typed as plain View, so code that needs the concrete widget has to cast it.
   */
  @NonNull
  public final View searchBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Parameters follow the alphabetical order of the field names, not slot order. Callers must
   * match each view to its name rather than to where it sits in the layout.
   */
  public FragmentRequirementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAdd, TextView btnCancel, LinearLayout btnConfirm, ImageView ivEmpty,
      LinearLayout llEmpty, LinearLayout llSelect, SwipeRefreshLayout refreshLayout,
      RelativeLayout rlButtons, RecyclerView rvContent, View searchBar, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivEmpty = ivEmpty;
    this.llEmpty = llEmpty;
    this.llSelect = llSelect;
    this.refreshLayout = refreshLayout;
    this.rlButtons = rlButtons;
    this.rvContent = rvContent;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_requirement, null, false, component);
  }

  @NonNull
  public static FragmentRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The result is attached to root only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRequirementBinding>inflateInternal(inflater, R.layout.fragment_requirement, root, attachToRoot, component);
  }

  public static FragmentRequirementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRequirementBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from fragment_requirement instead of inflating a new one.
    return (FragmentRequirementBinding)bind(component, view, R.layout.fragment_requirement);
  }
}
