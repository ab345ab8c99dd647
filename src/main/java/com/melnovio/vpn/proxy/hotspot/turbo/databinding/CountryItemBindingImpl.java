/*
 * Fills one country row from a CountryEntry. The entry's name drives both the flag image, through
 * CountryFlagBinder, and the TextView, and its selected flag checks the RadioButton. The
 * constructor takes the four views and invalidates them. setCountry, or setVariable with id 1,
 * sets dirty bit 0x1 and requests a rebind. executeBindings swaps the bits out under the lock and
 * writes all three views when either bit is set.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.flag.CountryFlagBinder;

/**
 * Binding for country_item: the entry's flag, its name and whether it is selected.
 */
public class CountryItemBindingImpl extends CountryItemBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  public final android.widget.ImageView mboundView1;
  @NonNull
  public final android.widget.TextView mboundView2;
  @NonNull
  public final android.widget.RadioButton mboundView3;

  public CountryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 bound views, indexed 0 root layout, 1 image, 2 text and 3 radio button, as the casts below
    // read them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private CountryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.RadioButton) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 alone still passes the 0x3 mask, so a new row writes all three views before any
        // entry is set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the id of the country variable
    if (1 == variableId) {
      // A non-null value that is not a CountryEntry throws ClassCastException here; null passes
      // the cast and clears the row.
      setCountry((app.vpn.model.CountryEntry) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCountry(@Nullable app.vpn.model.CountryEntry Country) {
    this.mCountry = Country;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String countryCountryName = null;
    boolean countrySelected = false;
    // The field is read once, so the whole pass uses one entry even if setCountry runs during it.
    app.vpn.model.CountryEntry country = mCountry;

    if ((dirtyFlags & 0x3L) != 0) {

        // With no entry, the name stays null and selected stays false, so the radio button is
        // unchecked.
        if (country != null) {
            // read country.countryName
            countryCountryName = country.getCountryName();
            // read country.selected
            countrySelected = country.getSelected();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The flag is looked up from the country name, the same string the TextView shows.
        CountryFlagBinder.setCountryFlag(this.mboundView1, countryCountryName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, countryCountryName);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, countrySelected);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): country
      flag 1 (0x2L): null
    flag mapping end*/
}
