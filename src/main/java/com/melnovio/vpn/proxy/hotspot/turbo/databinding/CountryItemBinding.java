/*
 * Holds the bindable country variable and its getter, which the generated implementation fills in.
 * The constructor passes the binding component, root view and local field count unchanged to
 * ViewDataBinding.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.vpn.model.CountryEntry;

/**
 * Base class for country_item bindings. country is the bindable variable with id 1.
 */
public abstract class CountryItemBinding extends ViewDataBinding {
  /**
   * Set by setCountry implementations and read back through getCountry.
   */
  @Bindable
  protected CountryEntry mCountry;

  public CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations mark the row dirty and schedule a rebind, so a recycled row shows its new
   * entry.
   */
  public abstract void setCountry(@Nullable CountryEntry country);

  @Nullable
  public CountryEntry getCountry() {
    return mCountry;
  }
}
