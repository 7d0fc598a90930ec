/*
 * Declares the typed views of the list_item_data_sync layout, two bindable variables (a click
 * listener and a TaskInfo), and the static ways to obtain a binding for that layout. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.list_item_data_sync, and every
 * bind overload ends in the inherited bind with that id. The layout id decides which concrete
 * subclass is built. The setters are abstract, so the subclass decides how a new value is stored
 * and whether views are refreshed; the getters read the m fields directly.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;
import com.galronix.gs.online.lib.repository.bean.TaskInfo;

public abstract class ListItemDataSyncBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout areaLayout;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvState;

  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public TaskInfo mTaskInfo;

  /**
   * The views arrive already cast from the subclass's bindings array, and each final field is
   * assigned exactly once here.
   */
  public ListItemDataSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout areaLayout, LinearLayout distanceLayout, ImageView ivSelected, TextView tvArea,
      TextView tvDate, TextView tvDistance, TextView tvName, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLayout = areaLayout;
    this.distanceLayout = distanceLayout;
    this.ivSelected = ivSelected;
    this.tvArea = tvArea;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvState = tvState;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setTaskInfo(@Nullable TaskInfo taskInfo);

  @Nullable
  public TaskInfo getTaskInfo() {
    return mTaskInfo;
  }

  @NonNull
  public static ListItemDataSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; root and attachToRoot act as they do for
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemDataSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDataSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDataSyncBinding>inflateInternal(inflater, R.layout.list_item_data_sync, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ListItemDataSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the concrete binding chosen by the layout id and passes component through to it.
    return ViewDataBinding.<ListItemDataSyncBinding>inflateInternal(inflater, R.layout.list_item_data_sync, root, attachToRoot, component);
  }

  public static ListItemDataSyncBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated instead of creating one; the view is expected to
    // be the root of list_item_data_sync.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDataSyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id choosing a binding class that extends this one.
    return (ListItemDataSyncBinding)bind(component, view, R.layout.list_item_data_sync);
  }
}
