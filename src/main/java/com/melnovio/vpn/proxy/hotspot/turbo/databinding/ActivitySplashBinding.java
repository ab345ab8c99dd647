/*
 * Declares the splash layout's logo view and two bindable values: the SplashActivity and a target
 * view. The icon view reaches the constructor but is not stored. Only setActivity is abstract,
 * because the subclass's setVariable assigns targetView directly.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logoImg;

  @Bindable
  public SplashActivity activity;

  @Bindable
  public View targetView;

  public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImg, ImageView logoImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImg = logoImg;
  }

  public abstract void setActivity(@Nullable SplashActivity activity);
}
