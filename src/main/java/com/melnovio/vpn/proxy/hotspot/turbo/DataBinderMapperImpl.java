/*
 * Builds the binding object for five layouts of this app and translates between layout tags,
 * layout ids and binding-variable names. Each R.layout id is first mapped to a local number 1–5.
 * The root view's tag must then match "layout/<name>_0" before the matching binding implementation
 * is constructed. getLayoutId does the reverse lookup through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. collectDependencies adds the library's base-adapters
 * mapper.
 */
package com.melnovio.vpn.proxy.hotspot.turbo;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivityMainBindingImpl;
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivityServerBindingImpl;
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivitySplashBindingImpl;
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivityTextBindingImpl;
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.CountryItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * can mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSERVER = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYTEXT = 4;

  private static final int LAYOUT_COUNTRYITEM = 5;

  /**
   * Translates R.layout ids into the local numbers above; the capacity of 5 matches the five
   * entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_server, LAYOUT_ACTIVITYSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_text, LAYOUT_ACTIVITYTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melnovio.vpn.proxy.hotspot.turbo.R.layout.country_item, LAYOUT_COUNTRYITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // Two-step lookup: the resource id becomes a local number, and the switch then picks the
    // binding class, so an id missing from the lookup never reaches the switch.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag records which layout and variant the view was inflated from, and without it that
      // cannot be checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The _0 suffix names the layout variant; a tag naming another layout or variant is
          // rejected rather than bound with the wrong class.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVER: {
          if("layout/activity_server_0".equals(tag)) {
            return new ActivityServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_server is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXT: {
          if("layout/activity_text_0".equals(tag)) {
            return new ActivityTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text is invalid. Received: " + tag);
        }
        case  LAYOUT_COUNTRYITEM: {
          if("layout/country_item_0".equals(tag)) {
            return new CountryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for country_item is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP yield null rather than an exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // A null or empty array gives null before any lookup; otherwise only the first view's tag is
    // checked for presence, no binding is built, and the result is null unless that check throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: "layout/activity_main_0" gives
    // R.layout.activity_main, and any tag not in the map gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id outside 0–6.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base-adapters mapper from the data binding library so its bindings are found
    // alongside these five.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * These ids match the setVariable checks in the binding classes: 6 for viewModel in the main and
   * server bindings, 2 for serverActivity, 3 for splashActivity and 5 for view.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "country");
      sKeys.put(2, "serverActivity");
      sKeys.put(3, "splashActivity");
      sKeys.put(4, "textActivity");
      sKeys.put(5, "view");
      sKeys.put(6, "viewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_main_0", com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_main);
      sKeys.put("layout/activity_server_0", com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_server);
      sKeys.put("layout/activity_splash_0", com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_splash);
      sKeys.put("layout/activity_text_0", com.melnovio.vpn.proxy.hotspot.turbo.R.layout.activity_text);
      sKeys.put("layout/country_item_0", com.melnovio.vpn.proxy.hotspot.turbo.R.layout.country_item);
    }
  }
}
