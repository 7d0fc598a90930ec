/*
 * Exposes seventeen views of the fragment_route_plan layout as public final fields. They include
 * two RadioButtons and a RadioGroup, two SwitchButtons and a BubbleSeekBar from the project's
 * sdk.ui packages, and an EditText. The constructor stores each view it is given. The inflate and
 * bind overloads resolve to fragment_route_plan, and the one- and two-argument inflate forms
 * return an unattached tree.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;
import com.galronix.gs.online.sdk.ui.button.SwitchButton;
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar;

public abstract class FragmentRoutePlanBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton btnBySide;

  @NonNull
  public final RadioButton btnBySmart;

  @NonNull
  public final LinearLayout llRow;

  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final RelativeLayout rlLoadManualPaint;

  @NonNull
  public final RelativeLayout rlSprayRepeat;

  @NonNull
  public final RelativeLayout rlSweepEdge;

  /**
   * SwitchButton and BubbleSeekBar come from the project's sdk.ui packages, so their behaviour is
   * defined there, not by the Android framework.
   */
  @NonNull
  public final SwitchButton sbtnManualPaint;

  @NonNull
  public final SwitchButton sbtnSweepEdge;

  @NonNull
  public final BubbleSeekBar seekBar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvChangeDeparturePoint;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvReduce;

  @NonNull
  public final TextView tvRowGap;

  /**
   * Typed as an EditText despite its tv prefix, so the user can edit its content.
   */
  @NonNull
  public final EditText tvSprayRepeat;

  /**
   * Seventeen views arrive by position in the alphabetical order of their names. Several share a
   * type, so a swapped argument still compiles; tvMax and tvMin, for instance, are adjacent
   * TextViews.
   */
  public FragmentRoutePlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton btnBySide, RadioButton btnBySmart, LinearLayout llRow, RadioGroup rgMode,
      RelativeLayout rlLoadManualPaint, RelativeLayout rlSprayRepeat, RelativeLayout rlSweepEdge,
      SwitchButton sbtnManualPaint, SwitchButton sbtnSweepEdge, BubbleSeekBar seekBar, TextView tvAdd,
      TextView tvChangeDeparturePoint, TextView tvMax, TextView tvMin, TextView tvReduce,
      TextView tvRowGap, EditText tvSprayRepeat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBySide = btnBySide;
    this.btnBySmart = btnBySmart;
    this.llRow = llRow;
    this.rgMode = rgMode;
    this.rlLoadManualPaint = rlLoadManualPaint;
    this.rlSprayRepeat = rlSprayRepeat;
    this.rlSweepEdge = rlSweepEdge;
    this.sbtnManualPaint = sbtnManualPaint;
    this.sbtnSweepEdge = sbtnSweepEdge;
    this.seekBar = seekBar;
    this.tvAdd = tvAdd;
    this.tvChangeDeparturePoint = tvChangeDeparturePoint;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvReduce = tvReduce;
    this.tvRowGap = tvRowGap;
    this.tvSprayRepeat = tvSprayRepeat;
  }

  @NonNull
  public static FragmentRoutePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the layout detached from any parent. The root has to be added to a container before
    // it can be shown.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_route_plan, null, false, component);
  }

  @NonNull
  public static FragmentRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component. The deprecated four-argument form below takes the component
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRoutePlanBinding>inflateInternal(inflater, R.layout.fragment_route_plan, root, attachToRoot, component);
  }

  public static FragmentRoutePlanBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from fragment_route_plan, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRoutePlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a fragment_route_plan layout.
    return (FragmentRoutePlanBinding)bind(component, view, R.layout.fragment_route_plan);
  }
}
