/*
 * Gives typed access to the three named views of the QR-code scan layout: a SurfaceView, a
 * QRScanView and the toolbar. It also offers static ways to create the binding. Every inflate
 * overload ends in inflateInternal with R.layout.fragment_qrcode_scan, and DataBindingUtil's
 * default component is filled in when the caller passes none. bind instead wraps a view already
 * inflated from that layout. The concrete subclass finds the views and hands them to the protected
 * constructor, which stores them once in final fields.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binding for fragment_qrcode_scan.
 */
public abstract class FragmentQrcodeScanBinding extends ViewDataBinding {
  @NonNull
  public final android.view.SurfaceView qrcodeScanPreview;

  @NonNull
  public final com.zaltatro.composesinger.ui.scan.widget.QRScanView qrcodeScanView;

  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  /**
   * The views arrive already found and cast; _localFieldCount is passed to ViewDataBinding
   * unchanged.
   */
  protected FragmentQrcodeScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.SurfaceView qrcodeScanPreview,
      com.zaltatro.composesinger.ui.scan.widget.QRScanView qrcodeScanView,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrcodeScanPreview = qrcodeScanPreview;
    this.qrcodeScanView = qrcodeScanView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root, as with LayoutInflater.inflate.
    return ViewDataBinding.<FragmentQrcodeScanBinding>inflateInternal(inflater, R.layout.fragment_qrcode_scan, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrcodeScanBinding>inflateInternal(inflater, R.layout.fragment_qrcode_scan, null, false, component);
  }

  public static FragmentQrcodeScanBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_qrcode_scan tree; the generic result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQrcodeScanBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentQrcodeScanBinding)bind(component, view, R.layout.fragment_qrcode_scan);
  }
}
