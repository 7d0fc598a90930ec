package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalGroup.Access} (Java) from a String enum value for JSON deserialization.
 */
public final class PortalGroupAccessAdapter implements JsonDeserializer<PortalGroup.Access> {

  /**
   * Gets the Access enum.
   */
  @Override
  public PortalGroup.Access deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    String jsonString = json.toString();
    // Needs at least one character between the enclosing quotes; "" or a non-string shorter than
    // three characters falls through to UNKNOWN.
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // search for the Access enum value
      for (PortalGroup.Access access : PortalGroup.Access.values()) {
        // Matching is exact and case-sensitive against the enum's toString, not its name.
        if (access.toString().equals(enumValue)) {
          return access;
        }
      }
    }

    // Unrecognised or empty values map to UNKNOWN rather than null or an exception.
    return PortalGroup.Access.UNKNOWN;
  }

}
