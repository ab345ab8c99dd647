/*
 * Binds the server list screen so that one click listener, on the image in slot 1, calls
 * finishWithResult on the bound ServerActivity. No observable fields are registered, so only
 * setActivity and invalidateAll set dirty bits. The activity is read when the click happens, not
 * in executeBindings. This means a listener installed once by the invalidate bit still reaches the
 * activity that is current at the time of the click.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnovio.vpn.proxy.hotspot.turbo.R;

import app.generated.callback.ClickListeners;

public class ActivityServerBindingImpl extends ActivityServerBinding implements ClickListeners.ClickHandler {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Title and locationsList are found by id into slots 2 and 3, while slots 0 and 1 hold the
    // tagged root and image.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.locationsList, 3);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  public final android.widget.ImageView mboundView1;
  // click listeners
  @Nullable
  public final android.view.View.OnClickListener mCallback4;

  public ActivityServerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: indices 0–3, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private ActivityServerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed-field slots, matching an onFieldChange that handles none.
    super(bindingComponent, root, 0
        , (android.widget.ListView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new ClickListeners(this, 1);
    // Replaces the all-ones initial flags with 0x4, the bit that installs the click listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // 2 is the id of the serverActivity variable, 6 the id of viewModel
    if (2 == variableId) {
      setActivity((com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity) variable);
    }
    else if (6 == variableId) {
      setViewModel((com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerViewModel) variable);
    }
    else {
      // Ids other than 2 and 6 return false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
        // Bit 0x1 is not tested in executeBindings, because the click handler reads this.activity
        // at tap time and no view depends on it.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  /**
   * The body is empty, so a view model passed here, or through setVariable with id 6, is not
   * stored, although setVariable still returns true.
   */
  @Override
  public void setViewModel(@Nullable com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity activity = this.activity;
    // activity != null
    boolean activityJavaLangObjectNullActivityJavaLangObjectNull = false;



    activityJavaLangObjectNullActivityJavaLangObjectNull = (activity) != (null);
    // With no activity set, the tap does nothing.
    if (activityJavaLangObjectNullActivityJavaLangObjectNull) {



        activity.finishWithResult();
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only the invalidate bit 0x4 attaches the listener, and setActivity's 0x1 leaves the views
    // alone.
    if ((dirtyFlags & 0x4L) != 0) {

        this.mboundView1.setOnClickListener(mCallback4);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): activity
      flag 2 (0x4L): null
    flag mapping end*/
}
