/*
 * Declares the typed view references and the bindable view model for the main screen layout, and
 * ActivityMainBindingImpl supplies the views and implements setViewModel. The constructor takes
 * every view that the subclass locates but keeps seven of them in fields. bannerImg,
 * connectingImg, serversChoiceArrowImg, titleText and topImg are received and not kept.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bannerAdFrame;

  @NonNull
  public final ImageView placeImg;

  @NonNull
  public final ImageView connectImg;

  @NonNull
  public final ViewStubProxy limitStub;

  @NonNull
  public final View mainBgView;

  @NonNull
  public final View serversChoiceView;

  @NonNull
  public final TextView statusText;

  /**
   * The subclass's click handler and executeBindings read this field; set it through setViewModel
   * so the change also marks a dirty bit and requests a rebind.
   */
  @Bindable
  public MainViewModel viewModel;

  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bannerAdFrame, ImageView bannerImg, ImageView connectImg, TextView statusText,
      ImageView connectingImg, ImageView placeImg, ViewStubProxy limitStub, View mainBgView,
      View serversChoiceView, ImageView serversChoiceArrowImg, TextView titleText,
      ImageView topImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerAdFrame = bannerAdFrame;
    this.connectImg = connectImg;
    this.statusText = statusText;
    this.placeImg = placeImg;
    this.limitStub = limitStub;
    this.mainBgView = mainBgView;
    this.serversChoiceView = serversChoiceView;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
