/*
 * Declares the bindable server activity and the two setters for the server list screen. The
 * constructor receives the list and title views but stores neither, so this binding exposes no
 * view fields.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity;
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerViewModel;

public abstract class ActivityServerBinding extends ViewDataBinding {
  @Bindable
  public ServerActivity activity;

  public ActivityServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView locationsList, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivity(@Nullable ServerActivity activity);

  public abstract void setViewModel(@Nullable ServerViewModel viewModel);
}
