package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.PortalPrivilege;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;
import g.p.d.JsonPrimitive;
import g.p.d.JsonSerializationContext;
import g.p.d.JsonSerializer;

/**
 * Adapts {@link PortalPrivilege} (Java) to/from a JSON primitive for JSON serialization.
 */
public final class PortalPrivilegeAdapter implements JsonSerializer<PortalPrivilege>, JsonDeserializer<PortalPrivilege> {

  /**
   * JSON primitive element from {@link PortalPrivilege}.
   */
  @Override
  public JsonElement serialize(PortalPrivilege src, Type typeOfSrc, JsonSerializationContext context) {

    // Produces "realm:role:type", the same format deserialize splits on ':'.
    StringBuilder builder =
      new StringBuilder(src.getRealm().toString()).append(':').append(src.getRole()).append(':').append(src.getType());

    return new JsonPrimitive(builder.toString());
  }

  /**
   * Constructs a {@link PortalPrivilege} from its JSON format.
   */
  @Override
  public PortalPrivilege deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    PortalPrivilege.Realm realm = PortalPrivilege.Realm.UNKNOWN;
    PortalPrivilege.Role role = PortalPrivilege.Role.UNKNOWN;
    PortalPrivilege.Type type = PortalPrivilege.Type.UNKNOWN;

    String privilege = json.toString();
    // Quotes are stripped unconditionally, with a split limit of 3 so any further ':' stays in the
    // type. An input shorter than two characters makes substring throw.
    String[] parts = privilege.substring(1, privilege.length() - 1).split(":", 3);

    // the privilege is composed of 3 parts: realm, role, and type
    if (parts.length == 3) {

      // search for the Realm enum value
      for (PortalPrivilege.Realm r : PortalPrivilege.Realm.values()) {
        if (r.toString().equals(parts[0])) {
          realm = r;
          break;
        }
      }

      // search for the Role enum value
      for (PortalPrivilege.Role r : PortalPrivilege.Role.values()) {
        if (r.toString().equals(parts[1])) {
          role = r;
          break;
        }
      }

      // search for the Type enum value
      for (PortalPrivilege.Type t : PortalPrivilege.Type.values()) {
        if (t.toString().equals(parts[2])) {
          type = t;
          break;
        }
      }

    }

    // With fewer than three parts, the whole unquoted text is kept instead of a type. The
    // raw type text is kept so an unmatched type string is not lost.
    return new PortalPrivilege(realm, role, type,
      parts.length == 3 ? parts[2] : privilege.substring(1, privilege.length() - 1));
  }

}
