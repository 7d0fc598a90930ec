/*
 * Turns an inflated layout into its ViewDataBinding. getDataBinder maps the layout resource id to
 * a small internal number, checks that the root view's tag names that layout, and builds the
 * matching binding class. getLayoutId goes the other way, from a root tag to the layout id, and
 * convertBrIdToString turns a BR number into a variable name. All three read lookup tables filled
 * once in the static block, and collectDependencies adds the base-adapters library mapper to the
 * set consulted alongside this one.
 */
package com.galronix.gs.online.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galronix.gs.online.app.databinding.FragmentConfigBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentFieldBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentFlightBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentFlightSummaryBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentOperationBriefingBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentPanelBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentRequirementBindingImpl;
import com.galronix.gs.online.app.databinding.FragmentRoutePlanBindingImpl;
import com.galronix.gs.online.app.databinding.ListItemDataSyncBindingImpl;
import com.galronix.gs.online.app.databinding.ListItemFieldBindingImpl;
import com.galronix.gs.online.app.databinding.ListItemRequirementBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's data-binding mapper, in the form the databinding compiler generates: each
 * bound layout (its root tagged "layout/<name>_0") to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, letting
     * getDataBinder treat 0 as "not a layout of this module".
     */
    private static final int LAYOUT_FRAGMENTCONFIG = 1;
    private static final int LAYOUT_FRAGMENTFIELD = 2;
    private static final int LAYOUT_FRAGMENTFLIGHT = 3;
    private static final int LAYOUT_FRAGMENTFLIGHTSUMMARY = 4;
    private static final int LAYOUT_FRAGMENTOPERATIONBRIEFING = 5;
    private static final int LAYOUT_FRAGMENTPANEL = 6;
    private static final int LAYOUT_FRAGMENTREQUIREMENT = 7;
    private static final int LAYOUT_FRAGMENTROUTEPLAN = 8;
    private static final int LAYOUT_LISTITEMDATASYNC = 9;
    private static final int LAYOUT_LISTITEMFIELD = 10;
    private static final int LAYOUT_LISTITEMREQUIREMENT = 11;

    /**
     * Capacities 11 and 5 match the entries added in the static block; they are starting sizes,
     * not limits.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);
    /**
     * Maps a root-view tag to a layout resource id; read by getLayoutId.
     */
    private static final HashMap<String, Integer> TAGS = new HashMap<>(11);
    /**
     * Maps a BR id to a variable name; read by convertBrIdToString.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>(5);

    static {
        // Adding a bound layout takes a new LAYOUT_ constant, an entry here, a TAGS entry and a
        // switch case. Without the case, getDataBinder returns null for that layout.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_config, LAYOUT_FRAGMENTCONFIG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_field, LAYOUT_FRAGMENTFIELD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_flight, LAYOUT_FRAGMENTFLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_flight_summary, LAYOUT_FRAGMENTFLIGHTSUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_operation_briefing, LAYOUT_FRAGMENTOPERATIONBRIEFING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_panel, LAYOUT_FRAGMENTPANEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_requirement, LAYOUT_FRAGMENTREQUIREMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.fragment_route_plan, LAYOUT_FRAGMENTROUTEPLAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.list_item_data_sync, LAYOUT_LISTITEMDATASYNC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.list_item_field, LAYOUT_LISTITEMFIELD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galronix.gs.online.app.R.layout.list_item_requirement, LAYOUT_LISTITEMREQUIREMENT);
        // Each key is the tag on the layout's root view, and must equal the string tested for that
        // layout in getDataBinder.
        TAGS.put("layout/fragment_config_0", com.galronix.gs.online.app.R.layout.fragment_config);
        TAGS.put("layout/fragment_field_0", com.galronix.gs.online.app.R.layout.fragment_field);
        TAGS.put("layout/fragment_flight_0", com.galronix.gs.online.app.R.layout.fragment_flight);
        TAGS.put("layout/fragment_flight_summary_0", com.galronix.gs.online.app.R.layout.fragment_flight_summary);
        TAGS.put("layout/fragment_operation_briefing_0", com.galronix.gs.online.app.R.layout.fragment_operation_briefing);
        TAGS.put("layout/fragment_panel_0", com.galronix.gs.online.app.R.layout.fragment_panel);
        TAGS.put("layout/fragment_requirement_0", com.galronix.gs.online.app.R.layout.fragment_requirement);
        TAGS.put("layout/fragment_route_plan_0", com.galronix.gs.online.app.R.layout.fragment_route_plan);
        TAGS.put("layout/list_item_data_sync_0", com.galronix.gs.online.app.R.layout.list_item_data_sync);
        TAGS.put("layout/list_item_field_0", com.galronix.gs.online.app.R.layout.list_item_field);
        TAGS.put("layout/list_item_requirement_0", com.galronix.gs.online.app.R.layout.list_item_requirement);
        // Names must match the BR constants; an id missing here makes convertBrIdToString return
        // null.
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.clickListener, "clickListener");
        BR_NAMES.put(BR.field, "field");
        BR_NAMES.put(BR.requirement, "requirement");
        BR_NAMES.put(BR.taskInfo, "taskInfo");
    }

    /**
     * Takes the inflated root and the layout resource id it came from; the component is passed
     * unchanged to the binding constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.fragment_config maps to 1, while a layout id not listed maps to 0
        // and falls through to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A null tag means the view did not come from a data-binding layout, so no binding can
            // be built for it.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            case LAYOUT_FRAGMENTCONFIG:
                // equals on the literal also accepts non-String tags, which fail the test and
                // reach the throw. A root tagged layout/fragment_config_0 yields
                // FragmentConfigBindingImpl.
                if ("layout/fragment_config_0".equals(tag)) {
                    return new FragmentConfigBindingImpl(component, view);
                }
                // A tag naming another layout, or another variant number, is rejected here.
                throw new IllegalArgumentException("The tag for fragment_config is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTFIELD:
                if ("layout/fragment_field_0".equals(tag)) {
                    return new FragmentFieldBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_field is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTFLIGHT:
                if ("layout/fragment_flight_0".equals(tag)) {
                    return new FragmentFlightBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_flight is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTFLIGHTSUMMARY:
                if ("layout/fragment_flight_summary_0".equals(tag)) {
                    return new FragmentFlightSummaryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_flight_summary is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTOPERATIONBRIEFING:
                if ("layout/fragment_operation_briefing_0".equals(tag)) {
                    return new FragmentOperationBriefingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_operation_briefing is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTPANEL:
                if ("layout/fragment_panel_0".equals(tag)) {
                    return new FragmentPanelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_panel is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTREQUIREMENT:
                if ("layout/fragment_requirement_0".equals(tag)) {
                    return new FragmentRequirementBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_requirement is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTROUTEPLAN:
                if ("layout/fragment_route_plan_0".equals(tag)) {
                    return new FragmentRoutePlanBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_route_plan is invalid. Received: " + tag);
            // List-item layouts follow the same check; the binding wraps the row view passed in.
            case LAYOUT_LISTITEMDATASYNC:
                if ("layout/list_item_data_sync_0".equals(tag)) {
                    return new ListItemDataSyncBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_data_sync is invalid. Received: " + tag);
            case LAYOUT_LISTITEMFIELD:
                if ("layout/list_item_field_0".equals(tag)) {
                    return new ListItemFieldBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_field is invalid. Received: " + tag);
            case LAYOUT_LISTITEMREQUIREMENT:
                if ("layout/list_item_requirement_0".equals(tag)) {
                    return new ListItemRequirementBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_requirement is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids absent from the lookup, so another mapper can supply the
        // binding.
        return null;
    }

    /**
     * The array form is for layouts inflated as several root views; returning null leaves them to
     * any other mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No bound layout has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, the value callers read as no layout; a hit unboxes the
        // stored resource id.
        Integer id = tag == null ? null : TAGS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id absent from BR_NAMES.
        return BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the one dependency.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Creates a new library mapper on every call; it covers bindings from the androidx base
        // adapters library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
