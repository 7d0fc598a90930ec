/*
 * Gives typed access to the BottomNavigationView of the fragment_panel layout, and inflates or
 * binds that layout. The one- and two-argument inflate forms pass a null root and false for
 * attach, while the three-argument form passes the caller's parent through. All of them end in
 * ViewDataBinding calls with fragment_panel.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class FragmentPanelBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView navView;

  /**
   * The navigation view arrives already located, so this constructor only stores it. The parent
   * constructor records the root and the observed field count.
   */
  public FragmentPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView navView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navView = navView;
  }

  @NonNull
  public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_panel, null, false, component);
  }

  @NonNull
  public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPanelBinding>inflateInternal(inflater, R.layout.fragment_panel, root, attachToRoot, component);
  }

  public static FragmentPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing fragment_panel view tree instead of inflating a new one.
    return (FragmentPanelBinding)bind(component, view, R.layout.fragment_panel);
  }
}
