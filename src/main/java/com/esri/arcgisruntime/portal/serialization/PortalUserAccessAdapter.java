package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalUser;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalUser.Access} (Java) from a String enum value for JSON deserialization.
 */
public final class PortalUserAccessAdapter implements JsonDeserializer<PortalUser.Access> {

  /**
   * Gets the Access enum.
   */
  @Override
  public PortalUser.Access deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    String jsonString = json.toString();
    // At least one character must lie inside the quotes, otherwise UNKNOWN.
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // search for the Access enum value
      for (PortalUser.Access access : PortalUser.Access.values()) {
        // Exact, case-sensitive comparison against toString.
        if (access.toString().equals(enumValue)) {
          return access;
        }
      }
    }

    // Unmatched values fall back to UNKNOWN.
    return PortalUser.Access.UNKNOWN;
  }
}
