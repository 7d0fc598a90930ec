/*
 * Exposes the two views of the fragment_operation_briefing layout as public final fields. Static
 * factories either inflate that layout or wrap an already inflated view. Every overload ends in
 * ViewDataBinding.inflateInternal or bind with the same layout id, and DataBindingUtil's default
 * component is used when the caller passes none.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;

public abstract class FragmentOperationBriefingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * The concrete subclass calls this after it has located the views. _localFieldCount is the
   * number of observed fields that subclass tracks.
   */
  public FragmentOperationBriefingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llEmpty, RecyclerView rvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmpty = llEmpty;
    this.rvContent = rvContent;
  }

  @NonNull
  public static FragmentOperationBriefingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationBriefingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the inflated tree comes back detached, so the caller
    // must add getRoot() to a parent itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_briefing, null, false, component);
  }

  @NonNull
  public static FragmentOperationBriefingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationBriefingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationBriefingBinding>inflateInternal(inflater, R.layout.fragment_operation_briefing, root, attachToRoot, component);
  }

  public static FragmentOperationBriefingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationBriefingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects view to be the root of an inflated fragment_operation_briefing layout.
    return (FragmentOperationBriefingBinding)bind(component, view, R.layout.fragment_operation_briefing);
  }
}
