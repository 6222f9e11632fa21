/*
 * Types the activity_splash layout as a binding with a single banner pager whose pages are
 * GuideEntity items. Inflation goes through ViewDataBinding.inflateInternal with
 * R.layout.activity_splash, and bind wraps a view inflated earlier. The convenience overloads
 * substitute DataBindingUtil's default component before delegating, so every path reaches one of
 * the same two library calls.
 */
package com.zaltatro.composesinger.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivitySplashBinding extends androidx.databinding.ViewDataBinding {

  /**
   * The GuideEntity type argument fixes, at compile time, which item type callers can hand to this
   * pager.
   */
  public final com.zhpan.bannerview.BannerViewPager<com.zaltatro.composesinger.vo.GuideEntity> bannerGuide;

  /**
   * Subclasses pass in the banner already pulled from the inflated tree. _localFieldCount is the
   * number of observed fields handed to the base class.
   */
  protected ActivitySplashBinding(Object _bindingComponent,android.view.View _root,int _localFieldCount ,com.zhpan.bannerview.BannerViewPager<com.zaltatro.composesinger.vo.GuideEntity> bannerGuide   ) {
     super(_bindingComponent, _root, _localFieldCount );
    this.bannerGuide = bannerGuide;
  }





  @NonNull
  public static com.zaltatro.composesinger.databinding.ActivitySplashBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // This three-argument form only supplies the default component. The four-argument form does
    // the actual inflation.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ActivitySplashBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ActivitySplashBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static com.zaltatro.composesinger.databinding.ActivitySplashBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ActivitySplashBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a free-standing view tree, which the caller
    // must attach itself.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ActivitySplashBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.activity_splash, null, false, component);
  }

  public static com.zaltatro.composesinger.databinding.ActivitySplashBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static com.zaltatro.composesinger.databinding.ActivitySplashBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // Relies on the library to return the binding object for activity_splash. The cast narrows it
    // to the declared return type.
    return (com.zaltatro.composesinger.databinding.ActivitySplashBinding)bind(component, view, com.zaltatro.composesinger.R.layout.activity_splash);
  }


}
