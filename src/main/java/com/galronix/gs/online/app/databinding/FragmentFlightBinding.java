/*
 * Holds typed references to the views of the fragment_flight layout and provides factories that
 * create the binding. inflate routes to ViewDataBinding.inflateInternal with
 * R.layout.fragment_flight. bind wraps a hierarchy that is already inflated. The variants without
 * a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones. The constructor
 * assigns fifteen final view fields that never change afterwards.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;

public abstract class FragmentFlightBinding extends ViewDataBinding {
  /**
   * divider is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llLeg;

  @NonNull
  public final LinearLayout llLow;

  @NonNull
  public final LinearLayout llPlot;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final RecyclerView lowControlGroup;

  @NonNull
  public final RecyclerView lowStateGroup;

  /**
   * Despite its prefix, rlState is typed as a LinearLayout, and casts or layout parameters must
   * follow that type.
   */
  @NonNull
  public final LinearLayout rlState;

  @NonNull
  public final RecyclerView rvControl;

  @NonNull
  public final RecyclerView rvParams;

  @NonNull
  public final TextView tvFieldId;

  @NonNull
  public final TextView tvLegName;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvUavName;

  /**
   * Four RecyclerViews, five LinearLayouts and five TextViews appear in this list, so the caller
   * must keep the parameter order to avoid binding the wrong view to a field.
   */
  public FragmentFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, LinearLayout llLeg, LinearLayout llLow, LinearLayout llPlot,
      LinearLayout llState, RecyclerView lowControlGroup, RecyclerView lowStateGroup,
      LinearLayout rlState, RecyclerView rvControl, RecyclerView rvParams, TextView tvFieldId,
      TextView tvLegName, TextView tvOperation, TextView tvState, TextView tvUavName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.llLeg = llLeg;
    this.llLow = llLow;
    this.llPlot = llPlot;
    this.llState = llState;
    this.lowControlGroup = lowControlGroup;
    this.lowStateGroup = lowStateGroup;
    this.rlState = rlState;
    this.rvControl = rvControl;
    this.rvParams = rvParams;
    this.tvFieldId = tvFieldId;
    this.tvLegName = tvLegName;
    this.tvOperation = tvOperation;
    this.tvState = tvState;
    this.tvUavName = tvUavName;
  }

  @NonNull
  public static FragmentFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the hierarchy is added under root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_flight and returns the binding built for that layout.
    return ViewDataBinding.<FragmentFlightBinding>inflateInternal(inflater, R.layout.fragment_flight, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false give the caller full responsibility for adding the root
    // view to a container.
    return ViewDataBinding.<FragmentFlightBinding>inflateInternal(inflater, R.layout.fragment_flight, null, false, component);
  }

  public static FragmentFlightBinding bind(@NonNull View view) {
    // For a view inflated without data binding; it must be the root of a fragment_flight
    // hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFlightBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this class, which relies on R.layout.fragment_flight mapping to it.
    return (FragmentFlightBinding)bind(component, view, R.layout.fragment_flight);
  }
}
