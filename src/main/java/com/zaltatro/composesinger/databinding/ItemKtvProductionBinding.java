/*
 * Typed holder for the item_ktv_production layout. It has four public view fields fixed at
 * construction and two bindable values, a KtvProductionEntity and an operation text, exposed by
 * getters and written through abstract setters. Static factories inflate the layout or wrap an
 * existing view, then cast the library's result to this class.
 */
package com.zaltatro.composesinger.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemKtvProductionBinding extends androidx.databinding.ViewDataBinding {

  public final ImageView ivHeader;

  public final TextView tvName;

  public final MissingCornerTextView tvOperate;

  public final TextView tvTime;
  /**
   * Both bindable fields are protected so a concrete binding can store new values. They start null
   * until a setter runs.
   */
  @Bindable
  protected KtvProductionEntity mKtvProduction;
  @Bindable
  protected String mOperationText;

  /**
   * Only the views are set here. The bindable fields are left to the setters.
   */
  protected ItemKtvProductionBinding(Object _bindingComponent,android.view.View _root,int _localFieldCount ,ImageView ivHeader , TextView tvName , MissingCornerTextView tvOperate , TextView tvTime   ) {
    super(_bindingComponent, _root, _localFieldCount );
    this.ivHeader = ivHeader;
    this.tvName = tvName;
    this.tvOperate = tvOperate;
    this.tvTime = tvTime;
  }


  public KtvProductionEntity getKtvProduction() {
    return mKtvProduction;
  }

  public String getOperationText() {
    return mOperationText;
  }


  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemKtvProductionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemKtvProductionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the layout root comes back unattached, and root is used only for
    // layout parameters.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemKtvProductionBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_ktv_production, root, attachToRoot, component);
  }

  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemKtvProductionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemKtvProductionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root is inflated detached and its own layout parameters are not
    // applied.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemKtvProductionBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_ktv_production, null, false, component);
  }

  public static com.zaltatro.composesinger.databinding.ItemKtvProductionBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemKtvProductionBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // Expects the root view of an inflated item_ktv_production layout.
    return (com.zaltatro.composesinger.databinding.ItemKtvProductionBinding)bind(component, view, com.zaltatro.composesinger.R.layout.item_ktv_production);
  }



  /**
   * Abstract, so the concrete binding decides how a new entity reaches the views.
   */
  public abstract void setKtvProduction(KtvProductionEntity ktvProduction) ;

  
  /**
   * Also abstract. getOperationText returns whatever the implementation stored in mOperationText.
   */
  public abstract void setOperationText(String operationText) ;


}
