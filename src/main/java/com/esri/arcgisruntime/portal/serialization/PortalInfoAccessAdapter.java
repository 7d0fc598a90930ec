package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalInfo;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalInfo.Access} (Java) from a String enum value for JSON deserialization.
 */
public final class PortalInfoAccessAdapter implements JsonDeserializer<PortalInfo.Access> {

  /**
   * Gets the Access enum.
   */
  @Override
  public PortalInfo.Access deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    String jsonString = json.toString();
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // search for the Access enum value
      for (PortalInfo.Access access : PortalInfo.Access.values()) {
        if (access.toString().equals(enumValue)) {
          return access;
        }
      }
    }

    return PortalInfo.Access.UNKNOWN;
  }
}
