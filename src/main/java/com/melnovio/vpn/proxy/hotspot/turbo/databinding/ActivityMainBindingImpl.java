/*
 * Binds the main screen to a MainViewModel: the status text, connect images chosen by the
 * connected flag, and country name and flag. Three click listeners route taps to the view model.
 * The view model's observable fields are registered in slots 0–2, and a change in a slot sets a
 * bit in mDirtyFlags. executeBindings then reads and clears those bits and updates only the views
 * affected. setViewModel sets its own bit, and invalidateAll sets the bit that also installs the
 * listeners. An inflated limitStub binding is executed in the same pass.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnovio.vpn.proxy.hotspot.turbo.R;
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity;
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity;

import app.generated.callback.ClickListeners;
import app.ui.flag.CountryFlagBinder;
import app.vpn.model.CountryEntry;

public class ActivityMainBindingImpl extends ActivityMainBinding implements ClickListeners.ClickHandler {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // These views are found by resource id rather than by binding tag, and each gets its slot in
    // the bindings array (7–14). Slots 0–6 hold views that carry binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleText, 7);
    sViewsWithIds.put(R.id.topImg, 8);
    sViewsWithIds.put(R.id.mainBgView, 9);
    sViewsWithIds.put(R.id.connectingImg, 10);
    sViewsWithIds.put(R.id.serversChoiceArrowImg, 11);
    sViewsWithIds.put(R.id.bannerImgHolder, 12);
    sViewsWithIds.put(R.id.bannerAdFrame, 13);
    sViewsWithIds.put(R.id.limitSubView, 14);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  public final android.widget.ImageView mboundView2;
  @NonNull
  public final android.widget.TextView mboundView6;
  // click listeners
  @Nullable
  public final android.view.View.OnClickListener mCallback7;
  @Nullable
  public final android.view.View.OnClickListener mCallback8;
  @Nullable
  public final android.view.View.OnClickListener mCallback9;

  public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 15 slots cover indices 0 through 14, which the private constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }
  private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observed-field slots, one each for statusText, connected and
    // countryName.
    super(bindingComponent, root, 3
        , (android.widget.FrameLayout) bindings[13]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[14])
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        );
    // The tags were needed only to find these views during mapping, so each one is cleared
    // afterwards.
    this.placeImg.setTag(null);
    this.connectImg.setTag(null);
    // Registers this binding as the container of the limit stub, whose binding executeBindings
    // runs once the stub is inflated.
    this.limitStub.setContainingBinding(this);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.serversChoiceView.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback7 = new ClickListeners(this, 2);
    // Source ids 2, 3 and 1 for mCallback7, mCallback8 and mCallback9 choose the branch in
    // _internalCallbackOnClick: 1 (connect image) and 2 (status text) both connect, and 3 opens
    // the server list.
    mCallback8 = new ClickListeners(this, 3);
    mCallback9 = new ClickListeners(this, 1);
    // Replaces the all-ones initial value of mDirtyFlags with 0x10, so the first executeBindings
    // installs the listeners and, through the masks, reads every field.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 alone is enough, because every mask tested in executeBindings includes it.
        mDirtyFlags = 0x10L;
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
    // 6 is the id of the viewModel variable
    if (6 == variableId) {
      setViewModel((com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel) variable);
    }
    else {
      // Any other id is not a variable of this layout, so false tells the caller it was not taken.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        // Bit 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new view model re-reads and
        // re-registers all three observed fields.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match the updateRegistration calls in executeBindings: 0 is statusText, 1 is
    // connected and 2 is countryName, which onChangeSubtitle handles.
    switch (localFieldId) {
      case 0 :
        return onChangeStatus(fieldId);
      case 1 :
        return onChangeConnected(fieldId);
      case 2 :
        return onChangeSubtitle(fieldId);
    }
    return false;
  }
  // field id 0 means any property of the observed field changed
  public final boolean onChangeSubtitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeConnected(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeStatus(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // The view model is read at click time, so one set after the listeners were installed is still
    // used; with no view model, every click does nothing.
    com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNullViewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNullViewModelJavaLangObjectNull = (viewModel) != (null);
    switch (sourceId) {
      // Slot 1 is the connect image and slot 2 is the status text, and both perform the same
      // connect action.
      case 1 :
      case 2 :
        if (viewModelJavaLangObjectNullViewModelJavaLangObjectNull) {



          viewModel.onConnectClicked();
        }
        break;
      case 3 :
        if (viewModelJavaLangObjectNullViewModelJavaLangObjectNull) {
          MainActivity activity = viewModel.activity;
          if (activity != null) {
            // opens the server list with the current choice; the result comes back with request code 102
            ServerActivity.Companion companion = ServerActivity.Companion;
            // Precondition: activity.viewModel must be set when the server choice is tapped,
            // because it is dereferenced here without a null check.
            CountryEntry choiceCountry = activity.viewModel.choiceCountry;
            companion.setChosenLocation(choiceCountry);
            activity.startActivityForResult(new Intent(activity, ServerActivity.class), 102);
          }
        }
        break;
    }
  }

  @Override
  public void executeBindings() {
    // Snapshots and clears the flags under the lock, so a change that arrives during this pass
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean viewModelConnectedJavaLangObjectNull = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelStatusText = null;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelConnected = null;
    java.lang.String subtitleJavaLangObjectNull = null;
    java.lang.String viewModelStatusTextGet = null;
    boolean viewModelConnectedGet = false;
    com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableField<java.lang.String> viewModelCountryName = null;

    // 0x1f covers every flag bit, and each inner mask combines one field bit with 0x8 (view model)
    // and 0x10 (invalidate). Example: a change only to connected gives dirtyFlags 0x2, so 0x1a
    // matches, 0x19 and 0x1c do not, and only the connect images update.
    if ((dirtyFlags & 0x1fL) != 0) {



        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.statusText;
                }
                // The call is made even when the field is null, so the slot-0 registration for an
                // old view model is replaced and not left watching stale data.
                updateRegistration(0, viewModelStatusText);


                if (viewModelStatusText != null) {
                    // read viewModel.statusText.get()
                    viewModelStatusTextGet = viewModelStatusText.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.connected
                    viewModelConnected = viewModel.connected;
                }
                updateRegistration(1, viewModelConnected);


                if (viewModelConnected != null) {
                    // read viewModel.connected.get()
                    viewModelConnectedJavaLangObjectNull = viewModelConnected.get();
                }


                // safeUnbox turns a null Boolean into false, so a missing value shows the
                // not-connected images.
                viewModelConnectedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConnectedJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1cL) != 0) {



                if (viewModel != null) {
                    // read viewModel.countryName
                    viewModelCountryName = viewModel.countryName;
                }
                updateRegistration(2, viewModelCountryName);


                if (viewModelCountryName != null) {
                    // read viewModel.countryName.get()
                    subtitleJavaLangObjectNull = viewModelCountryName.get();
                }
        }
    }
    // Only invalidateAll sets 0x10, so the listeners are attached once per full invalidation and
    // not on every field change.
    if ((dirtyFlags & 0x10L) != 0) {

        this.connectImg.setOnClickListener(mCallback9);
        this.statusText.setOnClickListener(mCallback7);
        this.serversChoiceView.setOnClickListener(mCallback8);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        if (viewModelConnectedGet) {
            this.connectImg.setImageResource(R.mipmap.ic_connected_background);
        }
        else {
            this.connectImg.setImageResource(R.mipmap.ic_connect_background);
        }
        if (viewModelConnectedGet) {
            this.mboundView2.setImageResource(R.mipmap.ic_connected_switch);
        }
        else {
            this.mboundView2.setImageResource(R.mipmap.ic_connect_switch);
        }
    }
    if ((dirtyFlags & 0x19L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelStatusTextGet);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        // The flag image and the mboundView6 text both come from countryName, and a null name is
        // passed to both the flag binder and setText.
        CountryFlagBinder.setCountryFlag(this.placeImg, subtitleJavaLangObjectNull);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, subtitleJavaLangObjectNull);
    }
    // An inflated limit stub has its own binding, which is executed in this pass; before inflation
    // getBinding returns null.
    if (limitStub.getBinding() != null) {
        executeBindingsOn(limitStub.getBinding());
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.statusText
      flag 1 (0x2L): viewModel.connected
      flag 2 (0x4L): viewModel.countryName
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
