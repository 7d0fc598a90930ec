/*
 * Exposes three views of the fragment_flight_summary layout as typed fields and creates the
 * binding for that layout. inflate goes through ViewDataBinding.inflateInternal, and bind wraps a
 * view that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that accept one.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;

public abstract class FragmentFlightSummaryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvHardwareStatus;

  @NonNull
  public final TextView tvViewAll;

  /**
   * The list and the two TextViews must be passed in this order; the two TextViews share a type,
   * so swapping them would still compile.
   */
  public FragmentFlightSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvContent, TextView tvHardwareStatus, TextView tvViewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvContent = rvContent;
    this.tvHardwareStatus = tvHardwareStatus;
    this.tvViewAll = tvViewAll;
  }

  @NonNull
  public static FragmentFlightSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot controls whether root becomes the parent or only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlightSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_flight_summary and returns the binding produced for it.
    return ViewDataBinding.<FragmentFlightSummaryBinding>inflateInternal(inflater, R.layout.fragment_flight_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFlightSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlightSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the returned root detached and without parent layout parameters.
    return ViewDataBinding.<FragmentFlightSummaryBinding>inflateInternal(inflater, R.layout.fragment_flight_summary, null, false, component);
  }

  public static FragmentFlightSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFlightSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_flight_summary hierarchy, since the result is cast
    // to this class.
    return (FragmentFlightSummaryBinding)bind(component, view, R.layout.fragment_flight_summary);
  }
}
