/*
 * Maps seven layout resources and their view tags to binding classes. A layout resource id is
 * first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks
 * the root view's tag against the expected string before it builds the matching binding.
 * getLayoutId runs the other way, from a tag string to a layout resource id, and
 * convertBrIdToString turns the ids in BR back into names. Layouts and ids not listed here yield
 * null or 0, and collectDependencies supplies one more mapper.
 */
package com.tallavia.makeupwizard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallavia.makeupwizard.databinding.FragmentImageCaptureBindingImpl;
import com.tallavia.makeupwizard.databinding.FragmentProductDetailBindingImpl;
import com.tallavia.makeupwizard.databinding.ListItemColorsBindingImpl;
import com.tallavia.makeupwizard.databinding.ListItemMarketBindingImpl;
import com.tallavia.makeupwizard.databinding.ListItemProductBindingImpl;
import com.tallavia.makeupwizard.databinding.ListItemSearchBindingImpl;
import com.tallavia.makeupwizard.databinding.ListItemSearchResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTIMAGECAPTURE = 1;

  private static final int LAYOUT_FRAGMENTPRODUCTDETAIL = 2;

  private static final int LAYOUT_LISTITEMCOLORS = 3;

  private static final int LAYOUT_LISTITEMMARKET = 4;

  private static final int LAYOUT_LISTITEMPRODUCT = 5;

  private static final int LAYOUT_LISTITEMSEARCH = 6;

  private static final int LAYOUT_LISTITEMSEARCHRESULT = 7;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The table is filled once,
   * in the static block, when the class is loaded.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_capture, LAYOUT_FRAGMENTIMAGECAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_detail, LAYOUT_FRAGMENTPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_colors, LAYOUT_LISTITEMCOLORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_market, LAYOUT_LISTITEMMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_product, LAYOUT_LISTITEMPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_search, LAYOUT_LISTITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_search_result, LAYOUT_LISTITEMSEARCHRESULT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout not in the table yields 0, which skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag throws even when the layout is known; null is returned only for layouts that
      // are not in the table.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTIMAGECAPTURE: {
          // The tag must equal this exact string, for example layout/fragment_image_capture_0, and
          // any other tag on a known layout throws IllegalArgumentException.
          if("layout/fragment_image_capture_0".equals(tag)) {
            return new FragmentImageCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTDETAIL: {
          if("layout/fragment_product_detail_0".equals(tag)) {
            return new FragmentProductDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCOLORS: {
          if("layout/list_item_colors_0".equals(tag)) {
            return new ListItemColorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_colors is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMARKET: {
          if("layout/list_item_market_0".equals(tag)) {
            return new ListItemMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_market is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPRODUCT: {
          if("layout/list_item_product_0".equals(tag)) {
            return new ListItemProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_product is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSEARCH: {
          if("layout/list_item_search_0".equals(tag)) {
            return new ListItemSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSEARCHRESULT: {
          if("layout/list_item_search_result_0".equals(tag)) {
            return new ListItemSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_search_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is read only when at
    // least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws. No
    // binding is built from a view array, so every path that does not throw ends in null.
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
    // A null tag maps to 0, the same value returned for any tag that is not in
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/list_item_market_0" gives R.layout.list_item_market, and the Integer is
    // unboxed only after the null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 7, since SparseArray.get gives null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call returns a new list holding one newly created mapper from the data binding base
    // adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names are indexed by the same numbers as the fields in BR, so each id maps back to its field
   * name; for example, 7 gives vm.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "color");
      sKeys.put(3, "concept");
      sKeys.put(4, "market");
      sKeys.put(5, "product");
      sKeys.put(6, "searchItem");
      sKeys.put(7, "vm");
    }
  }

  /**
   * The reverse of the tag check in getDataBinder: each tag string used there maps to its layout
   * resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_image_capture_0", R.layout.fragment_image_capture);
      sKeys.put("layout/fragment_product_detail_0", R.layout.fragment_product_detail);
      sKeys.put("layout/list_item_colors_0", R.layout.list_item_colors);
      sKeys.put("layout/list_item_market_0", R.layout.list_item_market);
      sKeys.put("layout/list_item_product_0", R.layout.list_item_product);
      sKeys.put("layout/list_item_search_0", R.layout.list_item_search);
      sKeys.put("layout/list_item_search_result_0", R.layout.list_item_search_result);
    }
  }
}
