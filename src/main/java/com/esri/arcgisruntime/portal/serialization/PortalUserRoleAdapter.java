package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalUser;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalUser.Role} (Java) from a String enum value for JSON deserialization.
 */
public final class PortalUserRoleAdapter implements JsonDeserializer<PortalUser.Role> {

  /**
   * Gets the Role enum.
   */
  @Override
  public PortalUser.Role deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    String jsonString = json.toString();
    // At least one character is needed inside the quotes, otherwise UNKNOWN.
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // search for the Role enum value
      for (PortalUser.Role role : PortalUser.Role.values()) {
        // Case-sensitive match on the role's toString.
        if (role.toString().equals(enumValue)) {
          return role;
        }
      }
    }

    // Unrecognised roles become UNKNOWN rather than null.
    return PortalUser.Role.UNKNOWN;
  }

}
