/*
 * Turns a layout resource id and its inflated root view into the matching *BindingImpl. A resource
 * id is first mapped to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, the root tag is
 * checked, and a switch picks the class to build. getLayoutId goes the other way, from tag to
 * resource id, and convertBrIdToString names binding-variable ids. Layouts missing from the table
 * yield null, and collectDependencies adds the base-adapters mapper.
 */
package no.evralia.cardboard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.evralia.cardboard.databinding.ParkingFacilityMapActivityBindingImpl;
import no.evralia.cardboard.databinding.PermitPageActivityBindingImpl;
import no.evralia.cardboard.databinding.PermitPageElementBindingImpl;
import no.evralia.cardboard.databinding.SearchBarBindingImpl;
import no.evralia.cardboard.databinding.SelectChargingZoneActivityBindingImpl;
import no.evralia.cardboard.databinding.StartupActivityBindingImpl;

/**
 * Maps the app's data-binding layouts to their *BindingImpl classes; each layout's root must carry
 * the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_PARKINGFACILITYMAPACTIVITY = 1;

  private static final int LAYOUT_PERMITPAGEACTIVITY = 2;

  private static final int LAYOUT_PERMITPAGEELEMENT = 3;

  private static final int LAYOUT_SEARCHBAR = 4;

  private static final int LAYOUT_SELECTCHARGINGZONEACTIVITY = 5;

  private static final int LAYOUT_STARTUPACTIVITY = 6;

  /**
   * Filled once, in the static block, with the six layouts and read afterwards by both
   * getDataBinder overloads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(no.evralia.cardboard.R.layout.parking_facility_map_activity, LAYOUT_PARKINGFACILITYMAPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(no.evralia.cardboard.R.layout.permit_page_activity, LAYOUT_PERMITPAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(no.evralia.cardboard.R.layout.permit_page_element, LAYOUT_PERMITPAGEELEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(no.evralia.cardboard.R.layout.search_bar, LAYOUT_SEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(no.evralia.cardboard.R.layout.select_charging_zone_activity, LAYOUT_SELECTCHARGINGZONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(no.evralia.cardboard.R.layout.startup_activity, LAYOUT_STARTUPACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module is absent, comes back as 0, fails the test
    // below and leads to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag throws a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Tags are compared exactly; for example, a search_bar root tagged "layout/search_bar_1"
      // throws IllegalArgumentException, quoting the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_PARKINGFACILITYMAPACTIVITY: {
          if ("layout/parking_facility_map_activity_0".equals(tag)) {
            return new ParkingFacilityMapActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parking_facility_map_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMITPAGEACTIVITY: {
          if ("layout/permit_page_activity_0".equals(tag)) {
            return new PermitPageActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permit_page_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMITPAGEELEMENT: {
          if ("layout/permit_page_element_0".equals(tag)) {
            return new PermitPageElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permit_page_element is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHBAR: {
          if ("layout/search_bar_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTCHARGINGZONEACTIVITY: {
          if ("layout/select_charging_zone_activity_0".equals(tag)) {
            return new SelectChargingZoneActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_charging_zone_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_STARTUPACTIVITY: {
          if ("layout/startup_activity_0".equals(tag)) {
            return new StartupActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for startup_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For a layout with several root views none of the six layouts has a case, so even a known id
   * with a tagged first view ends at return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns early on a null or empty array, so views[0] below is never read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag, so callers get one "no layout" value for
    // both.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/search_bar_0" yields R.layout.search_bar, and any string missing from
    // the map yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is the only dependency, hence capacity 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so Java fills it only when it is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isZoneSelected");
      sKeys.put(2, "position");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * The inverse of the tags checked in getDataBinder; a tag added there needs a matching entry
   * here, or getLayoutId returns 0 for it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/parking_facility_map_activity_0", no.evralia.cardboard.R.layout.parking_facility_map_activity);
      sKeys.put("layout/permit_page_activity_0", no.evralia.cardboard.R.layout.permit_page_activity);
      sKeys.put("layout/permit_page_element_0", no.evralia.cardboard.R.layout.permit_page_element);
      sKeys.put("layout/search_bar_0", no.evralia.cardboard.R.layout.search_bar);
      sKeys.put("layout/select_charging_zone_activity_0", no.evralia.cardboard.R.layout.select_charging_zone_activity);
      sKeys.put("layout/startup_activity_0", no.evralia.cardboard.R.layout.startup_activity);
    }
  }
}
