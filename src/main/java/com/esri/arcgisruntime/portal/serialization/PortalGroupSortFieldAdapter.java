package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalGroup.SortField} (Java) from a String enum value for JSON deserialization.
 */
public final class PortalGroupSortFieldAdapter implements JsonDeserializer<PortalGroup.SortField> {

  /**
   * Gets the SortField enum.
   */
  @Override
  public PortalGroup.SortField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    String jsonString = json.toString();
    // Needs at least one character between the enclosing quotes; anything shorter falls through to
    // UNKNOWN.
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // search for the SortField enum value
      for (PortalGroup.SortField sortField : PortalGroup.SortField.values()) {
        // Case-sensitive comparison against toString, so the enum's string form must match the
        // JSON spelling exactly.
        if (sortField.toString().equals(enumValue)) {
          return sortField;
        }
      }
    }

    // Unrecognised or empty values become UNKNOWN rather than null.
    return PortalGroup.SortField.UNKNOWN;
  }

}
