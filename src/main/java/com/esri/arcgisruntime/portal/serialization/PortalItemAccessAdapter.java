package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalItem;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalItem.Access} (Java) from a String enum value for JSON deserialization.
 */
public final class PortalItemAccessAdapter implements JsonDeserializer<PortalItem.Access> {

  /**
   * Gets the Access enum.
   */
  @Override
  public PortalItem.Access deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    String jsonString = json.toString();
    // Requires at least one character inside the quotes; anything shorter yields UNKNOWN.
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // search for the Access enum value
      for (PortalItem.Access access : PortalItem.Access.values()) {
        // Exact, case-sensitive match against the enum's toString.
        if (access.toString().equals(enumValue)) {
          return access;
        }
      }
    }

    // Unknown or empty access strings become UNKNOWN instead of failing.
    return PortalItem.Access.UNKNOWN;
  }
}
