/*
 * Exposes the views of the fragment_field layout as typed fields and offers inflate and bind
 * factories for it. The inflate overloads reach ViewDataBinding.inflateInternal with
 * R.layout.fragment_field. The bind overloads wrap a hierarchy that is already inflated. The
 * overloads without a component supply DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated variants. Twelve view fields are set once in the constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galronix.gs.online.app.R;

public abstract class FragmentFieldBinding extends ViewDataBinding {
  /**
   * btnAdd and btnConfirm are LinearLayouts and btnCancel is a TextView, so listeners attach to
   * those types rather than to Button.
   */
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
  public final LinearLayout llSearchBar;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final LinearLayout newManualField;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * searchBar is typed only as View, so code that needs a more specific widget has to cast it.
   */
  @NonNull
  public final View searchBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Six parameters are LinearLayouts and two are TextViews, so the argument order matters even
   * though mixing them up would compile.
   */
  public FragmentFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAdd, TextView btnCancel, LinearLayout btnConfirm, ImageView ivEmpty,
      LinearLayout llEmpty, LinearLayout llSearchBar, LinearLayout llSelect,
      LinearLayout newManualField, SwipeRefreshLayout refreshLayout, RecyclerView rvContent,
      View searchBar, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivEmpty = ivEmpty;
    this.llEmpty = llEmpty;
    this.llSearchBar = llSearchBar;
    this.llSelect = llSelect;
    this.newManualField = newManualField;
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether root becomes the parent of the inflated hierarchy or only
    // provides its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_field and returns the binding the library builds for it.
    return ViewDataBinding.<FragmentFieldBinding>inflateInternal(inflater, R.layout.fragment_field, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false leave the root view detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragmentFieldBinding>inflateInternal(inflater, R.layout.fragment_field, null, false, component);
  }

  public static FragmentFieldBinding bind(@NonNull View view) {
    // Wraps a view that was inflated elsewhere; it must be the root of a fragment_field hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the library to return this class for R.layout.fragment_field.
    return (FragmentFieldBinding)bind(component, view, R.layout.fragment_field);
  }
}
