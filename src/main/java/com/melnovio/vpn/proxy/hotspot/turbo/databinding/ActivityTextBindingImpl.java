/*
 * Binds a TextActivity's title and content strings to two TextViews. The constructor takes the
 * three views from the inflated layout, clears their tags and calls invalidateAll. setActivity, or
 * setVariable with id 4, sets dirty bit 0x1 and requests a rebind. executeBindings then swaps the
 * bits out under the lock and, if either bit is set, copies both strings to the views.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for activity_text. It shows the activity's title in mboundView1 and its content in
 * textView.
 */
public class ActivityTextBindingImpl extends ActivityTextBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  public final android.widget.TextView mboundView1;

  public ActivityTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the count of bound views: index 0 is the root layout, 1 is mboundView1 and 2 is
    // textView, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private ActivityTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns bit 0x2 rather than OR-ing it in, so a pending 0x1 bit is lost. Bit 0x2
        // alone still passes the 0x3 mask in executeBindings, so both texts are rewritten.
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
    // 4 is the id of the textActivity variable
    if (4 == variableId) {
      setActivity((com.melnovio.vpn.proxy.hotspot.turbo.ui.text.TextActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.melnovio.vpn.proxy.hotspot.turbo.ui.text.TextActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Id 4 tells this binding's property-change observers which variable changed.
    notifyPropertyChanged(4);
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
      // The bits are cleared inside the lock, so a setActivity that arrives during the pass sets a
      // fresh bit and schedules another rebind instead of being lost.
      mDirtyFlags = 0;
    }
    java.lang.String activityTitle = null;
    java.lang.String activityContent = null;
    com.melnovio.vpn.proxy.hotspot.turbo.ui.text.TextActivity activity = this.activity;

    if ((dirtyFlags & 0x3L) != 0) {

        // With no activity, both strings stay null and null is written to both views.
        if (activity != null) {
            // read activity.title
            activityTitle = activity.title;
            // read activity.content
            activityContent = activity.content;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, activityTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, activityContent);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): activity
      flag 1 (0x2L): null
    flag mapping end*/
}
