/*
 * Gives typed access to the views of the fragment_config layout and creates instances for it. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_config. Each
 * bind overload wraps a view hierarchy that has already been inflated from that layout. The
 * overloads without a component argument forward DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that take one. The constructor stores the fifteen view references it
 * receives, and those fields are never reassigned.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galronix.gs.online.app.R;

public abstract class FragmentConfigBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNoTr;

  @NonNull
  public final Button btnParamsSettings;

  @NonNull
  public final Button btnSendMission;

  @NonNull
  public final Button btnUseTr;

  @NonNull
  public final LinearLayout llParams;

  @NonNull
  public final LinearLayout llTrConfirm;

  @NonNull
  public final LinearLayout lowLayout;

  @NonNull
  public final TextView lowNoTr;

  @NonNull
  public final TextView lowParamsSet;

  @NonNull
  public final TextView lowSendMission;

  @NonNull
  public final LinearLayout lowTr;

  @NonNull
  public final TextView lowUseTr;

  @NonNull
  public final RecyclerView paramsGroup;

  @NonNull
  public final RelativeLayout rlLowLayout;

  @NonNull
  public final TextView tvPlotsName;

  /**
   * Callers must pass the views in exactly this parameter order. Several share a type (four
   * Buttons, four LinearLayouts, five TextViews), so two swapped arguments would still compile and
   * silently point the fields at the wrong views.
   */
  public FragmentConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNoTr, Button btnParamsSettings, Button btnSendMission, Button btnUseTr,
      LinearLayout llParams, LinearLayout llTrConfirm, LinearLayout lowLayout, TextView lowNoTr,
      TextView lowParamsSet, TextView lowSendMission, LinearLayout lowTr, TextView lowUseTr,
      RecyclerView paramsGroup, RelativeLayout rlLowLayout, TextView tvPlotsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNoTr = btnNoTr;
    this.btnParamsSettings = btnParamsSettings;
    this.btnSendMission = btnSendMission;
    this.btnUseTr = btnUseTr;
    this.llParams = llParams;
    this.llTrConfirm = llTrConfirm;
    this.lowLayout = lowLayout;
    this.lowNoTr = lowNoTr;
    this.lowParamsSet = lowParamsSet;
    this.lowSendMission = lowSendMission;
    this.lowTr = lowTr;
    this.lowUseTr = lowUseTr;
    this.paramsGroup = paramsGroup;
    this.rlLowLayout = rlLowLayout;
    this.tvPlotsName = tvPlotsName;
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated hierarchy is added to root. With false, root only
    // supplies layout parameters and the caller attaches the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding object. The type argument makes
    // the result this class, which holds only if fragment_config maps to it.
    return ViewDataBinding.<FragmentConfigBinding>inflateInternal(inflater, R.layout.fragment_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument route inflates with no parent at all, so the root view neither receives
    // parent layout parameters nor is attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the caller owns attaching the returned root view.
    return ViewDataBinding.<FragmentConfigBinding>inflateInternal(inflater, R.layout.fragment_config, null, false, component);
  }

  public static FragmentConfigBinding bind(@NonNull View view) {
    // Meant for a view that was inflated without data binding; the view must be the root of a
    // fragment_config hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the result is cast to this
    // class, so a view from another layout cannot yield a usable FragmentConfigBinding.
    return (FragmentConfigBinding)bind(component, view, R.layout.fragment_config);
  }
}
