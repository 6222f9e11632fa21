/*
 * Typed holder for the item_key_word layout. It exposes no view fields but carries one bindable
 * String, mItem, which is read with getItem and written through the abstract setItem. Static
 * factories inflate the layout or bind an existing view, then cast the library's result to this
 * class.
 */
package com.zaltatro.composesinger.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ItemKeyWordBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected String mItem;

  /**
   * No views are passed, because the only view the layout binds is kept privately by the
   * implementation.
   */
  protected ItemKeyWordBinding(Object _bindingComponent,android.view.View _root,int _localFieldCount    ) {
     super(_bindingComponent, _root, _localFieldCount );
  }



  /**
   * Returns the last value stored, or null until setItem runs.
   */
  public String getItem() {
    return mItem;
  }


  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemKeyWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemKeyWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemKeyWordBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_key_word, root, attachToRoot, component);
  }

  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemKeyWordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemKeyWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemKeyWordBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_key_word, null, false, component);
  }

  public static com.zaltatro.composesinger.databinding.ItemKeyWordBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemKeyWordBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    return (com.zaltatro.composesinger.databinding.ItemKeyWordBinding)bind(component, view, com.zaltatro.composesinger.R.layout.item_key_word);
  }

  

  
  /**
   * Abstract, so the concrete binding decides how a new value reaches the view.
   */
  public abstract void setItem(String item) ;

}
