/*
 * Declares the text screen's binding: a TextView kept from the constructor and a bindable
 * TextActivity whose setter a subclass implements.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melnovio.vpn.proxy.hotspot.turbo.ui.text.TextActivity;

public abstract class ActivityTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  public TextActivity activity;

  public ActivityTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setActivity(@Nullable TextActivity activity);
}
