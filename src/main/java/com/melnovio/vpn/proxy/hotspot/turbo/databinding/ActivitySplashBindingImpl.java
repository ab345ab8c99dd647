/*
 * Binds the splash layout so that the logo's visibility follows an observable Boolean from
 * SplashActivity.getLoadingVisible. That field is registered in slot 0. A change to it, a new
 * activity or invalidateAll marks bits inside mask 0xb. executeBindings then re-reads the field
 * and shows the logo as VISIBLE or INVISIBLE. The targetView variable is stored but does not
 * affect any view.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnovio.vpn.proxy.hotspot.turbo.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iconImg, 2);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the root and 1 the logo, both tagged views, and 2 is the icon found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed-field slot, used for the visibility field.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.logoImg.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets 0x8 in place of the all-ones initializer, and 0x8 lies inside mask 0xb, so the first
    // pass reads visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
    // 3 is the id of the splashActivity variable, 5 the id of view
    if (3 == variableId) {
      setActivity((com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity) variable);
    }
    else if (5 == variableId) {
      // Stored without marking a dirty bit or requesting a rebind, because executeBindings never
      // reads targetView.
      this.targetView = (android.view.View) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
        // 0x2 lies inside 0xb, so a new activity re-reads and re-registers its visibility field.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVisibility(fieldId);
    }
    return false;
  }
  // field id 0 means any property of the observed field changed
  public final boolean onChangeVisibility(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.Boolean> splashActivityVisibility = null;
    int androidxDatabindingViewDataBindingSafeUnboxActivityVisibilityViewVISIBLEViewINVISIBLE = 0;
    java.lang.Boolean activityVisibilityGet = null;
    com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity activity = this.activity;

    boolean activityVisibilityGetAndroidDatabindingViewDataBindingSafeUnboxActivityVisibilityGet = false;
    // 0xb = 0x8 | 0x2 | 0x1, meaning invalidate, new activity or changed visibility. Example:
    // visibility set to false gives dirtyFlags 0x1, so the block runs and the logo becomes
    // INVISIBLE.
    if ((dirtyFlags & 0xbL) != 0) {



                if (activity != null) {
                    // read splashActivity.visibility
                    splashActivityVisibility = activity.getLoadingVisible();
                }
                // Passing null when there is no activity clears any earlier registration in slot
                // 0.
                updateRegistration(0, splashActivityVisibility);


                if (splashActivityVisibility != null) {
                    // read splashActivity.visibility.get()
                    activityVisibilityGet = splashActivityVisibility.get();
                }


                // safeUnbox maps a null Boolean to false, so an unset value or a missing activity
                // hides the logo; INVISIBLE, unlike GONE, keeps its space in the layout.
                activityVisibilityGetAndroidDatabindingViewDataBindingSafeUnboxActivityVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(activityVisibilityGet);
            if((dirtyFlags & 0xbL) != 0) {
                if(activityVisibilityGetAndroidDatabindingViewDataBindingSafeUnboxActivityVisibilityGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(activityVisibility.get())
                androidxDatabindingViewDataBindingSafeUnboxActivityVisibilityViewVISIBLEViewINVISIBLE = (androidx.databinding.ViewDataBinding.safeUnbox(activityVisibilityGet))?(android.view.View.VISIBLE):(android.view.View.INVISIBLE);
    }
    // This is the same mask as the read block, so the visibility applied here is always the one
    // computed there.
    if ((dirtyFlags & 0xbL) != 0) {

        this.logoImg.setVisibility(androidxDatabindingViewDataBindingSafeUnboxActivityVisibilityViewVISIBLEViewINVISIBLE);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): activity.visibility
      flag 1 (0x2L): activity
      flag 3 (0x8L): null
      flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(activityVisibility.get())
      flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(activityVisibility.get())
    flag mapping end*/
}
