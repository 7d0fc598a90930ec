/*
 * Declares the typed views of the list_item_field layout, two bindable variables (a click listener
 * and a Field), and the static ways to obtain a binding for it. The inflate overloads pass
 * R.layout.list_item_field to ViewDataBinding.inflateInternal, and the bind overloads pass it to
 * the inherited bind. The layout id picks the concrete subclass that is built. The setters are
 * abstract, so the subclass decides whether a new value reaches the views; the getters return the
 * stored m fields.
 */
package com.galronix.gs.online.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.R;
import com.galronix.gs.online.lib.repository.model.Field;

public abstract class ListItemFieldBinding extends ViewDataBinding {
  /**
   * The root ConstraintLayout of the item itself, kept as a field so that the subclass can attach
   * the click listener to the whole row.
   */
  @NonNull
  public final ConstraintLayout fieldItem;

  @NonNull
  public final ImageView fieldSelect;

  @NonNull
  public final ImageView ivField;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvFieldId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrecision;

  /**
   * Written only through setClickListener; reading the field directly does not tell whether the
   * view has been updated yet.
   */
  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public Field mField;

  /**
   * The views come already cast from the subclass's bindings array, and each final field is
   * assigned once.
   */
  public ListItemFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout fieldItem, ImageView fieldSelect, ImageView ivField, TextView tvArea,
      TextView tvDistance, TextView tvFieldId, TextView tvName, TextView tvPrecision) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldItem = fieldItem;
    this.fieldSelect = fieldSelect;
    this.ivField = ivField;
    this.tvArea = tvArea;
    this.tvDistance = tvDistance;
    this.tvFieldId = tvFieldId;
    this.tvName = tvName;
    this.tvPrecision = tvPrecision;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setField(@Nullable Field field);

  @Nullable
  public Field getField() {
    return mField;
  }

  @NonNull
  public static ListItemFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; root and attachToRoot act as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root must still be added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemFieldBinding>inflateInternal(inflater, R.layout.list_item_field, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ListItemFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the concrete binding chosen by the layout id and passes component through.
    return ViewDataBinding.<ListItemFieldBinding>inflateInternal(inflater, R.layout.list_item_field, root, attachToRoot, component);
  }

  public static ListItemFieldBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated; the view is expected to be the root of
    // list_item_field.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id choosing a subclass of this type.
    return (ListItemFieldBinding)bind(component, view, R.layout.list_item_field);
  }
}
