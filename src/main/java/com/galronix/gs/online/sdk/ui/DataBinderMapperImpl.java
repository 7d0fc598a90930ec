/*
 * Android data binding mapper for a module with no binding layouts of its own. Both getDataBinder
 * overloads apply the tag rule and then return null, getLayoutId looks a tag up in an empty name
 * map and yields 0, convertBrIdToString reads a one-entry id table, and collectDependencies points
 * the framework at the base adapters mapper. tagRequiredViews, idsByName and namesById are static
 * tables shared by all instances.
 */
package com.galronix.gs.online.sdk.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {



    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key and the table is empty, so this test is
        // false for every layoutId and the method falls through to null.
        if (tagRequiredViews.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array returns null before view[0] is read, which would otherwise throw.
        if(view == null || view.length == 0) {
            return null;
        }
        if (tagRequiredViews.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A missing tag maps to 0, the value returned when no layout matches; since idsByName is
        // empty, any tag yields 0.
        Integer tmpVal = LayoutIdMap.idsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has a name, "_all"; any other id gives null from SparseArray.get.
        String tmpVal = BrIdNames.namesById.get(id);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Lookups this mapper cannot answer are then tried against the base adapters mapper the
        // framework gets from this list.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class BrIdNames {
        public static final SparseArray<String> namesById = new SparseArray<String>(1);
        static {
            namesById.put(0, "_all");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
    }

    public static final SparseIntArray tagRequiredViews = new SparseIntArray(0);
}
