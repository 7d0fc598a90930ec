/*
 * Converts between PortalGroup and JSON for Gson. Serialization lets a private Gson built with
 * CoreTypeAdapterFactory produce most of the tree, then hands the object and that tree to
 * PortalJsonHelper.serializeProperties. Deserialization walks the top-level keys of the JSON
 * object once. Known keys go into locals that otherwise keep their defaults, and every other key
 * goes into a side map that is split using UNSUPPORTED_PROPERTY_NAMES. Everything is then fed to
 * populateProperties on either a fresh group or the instance given to the constructor.
 */
package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.impl.json.adapter.CoreTypeAdapterFactory;
import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import g.p.d.Gson;
import g.p.d.GsonBuilder;
import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;
import g.p.d.JsonObject;
import g.p.d.JsonSerializationContext;
import g.p.d.JsonSerializer;

/**
 * Adapts {@link PortalGroup} (Java) to/from a JSON object for JSON serialization.
 * There are properties on this adapter that cannot be directly serialized
 * to/from JSON automatically by the default type adapter factories.
 */
public final class PortalGroupAdapter implements JsonSerializer<PortalGroup>, JsonDeserializer<PortalGroup> {

  /**
   * Leftover key names that splitUnsupportedProperties is told to treat as unsupported; a key only
   * reaches that split when the if-chain in deserialize does not claim it.
   */
  private static final String[] UNSUPPORTED_PROPERTY_NAMES = {"isFav", "userMembership"};

  // Cached reference to Gson instance
  private final Gson mGson;

  // Cached PortalGroup instance
  private final PortalGroup mPortalGroup;

  /**
   * Initializes a new instance.
   *
   * @param portalGroup The PortalGroup instance.
   */
  public PortalGroupAdapter(PortalGroup portalGroup) {

    // create new Gson to delegate common serialization to
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Only the factory is registered and this adapter is not, so the toJsonTree call in serialize
    // is not routed back to this class by a direct registration.
    gsonBuilder.registerTypeAdapterFactory(new CoreTypeAdapterFactory());
    mGson = gsonBuilder.create();

    // When null, each deserialize call builds a new PortalGroup; otherwise every call refills and
    // returns this same instance, so a second call overwrites the first result.
    mPortalGroup = portalGroup;
  }

  /**
   * JSON object from {@link PortalGroup}.
   */
  @Override
  public JsonElement serialize(PortalGroup src, Type typeOfSrc, JsonSerializationContext context) {

    // serialize common parts
    JsonObject element = (JsonObject) mGson.toJsonTree(src);

    // set custom
    PortalJsonHelper.serializeProperties(src, element);

    return element;
  }

  /**
   * Constructs a {@link PortalGroup} from its JSON format.
   */
  @Override
  public PortalGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    // properties to pass to populateProperties
    String id = null;
    String title = null;
    boolean isInvitationOnly = false;
    String owner = null;
    String description = null;
    String snippet = null;
    List<String> tags = new ArrayList<>();
    String phone = null;
    String thumbnail = null;
    // Long.MIN_VALUE stands for an absent timestamp: {"created": 1500} gives 1500, while an object
    // without the key passes Long.MIN_VALUE on to populateProperties.
    long created = Long.MIN_VALUE;
    long modified = Long.MIN_VALUE;
    PortalGroup.Access access = null;
    PortalGroup.SortField sortField = null;
    PortalGroup.SortOrder sortOrder = null;
    boolean isViewOnly = false;

    PortalGroup portalGroup;

    // set up additional properties
    Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();

    Map<String, JsonElement> additionalJsonProperties = new Hashtable<>(entrySet.size());

    for (Map.Entry<String, JsonElement> entry : entrySet) {
      if (entry.getKey().equals("id")) {
        id = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("title")) {
        title = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("isInvitationOnly")) {
        // getAsBoolean accepts a JSON boolean or a string parsed by Boolean.parseBoolean, so
        // "true" gives true and "yes" gives false.
        isInvitationOnly = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("owner")) {
        owner = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("description")) {
        description = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("snippet")) {
        snippet = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("tags")) {
        // With the raw List type, element types are left to Gson's default handling; when tags is
        // absent, the empty list created above is passed instead of null.
        tags = context.deserialize(entry.getValue(), List.class);
      } else if (entry.getKey().equals("phone")) {
        phone = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("thumbnail")) {
        thumbnail = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("created")) {
        created = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("modified")) {
        modified = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("access")) {
        // Resolved through the caller's context, not mGson, so the result depends on whatever
        // adapter that Gson has for the enum; an absent key leaves null.
        access = context.deserialize(entry.getValue(), PortalGroup.Access.class);
      } else if (entry.getKey().equals("sortField")) {
        sortField = context.deserialize(entry.getValue(), PortalGroup.SortField.class);
      } else if (entry.getKey().equals("sortOrder")) {
        sortOrder = context.deserialize(entry.getValue(), PortalGroup.SortOrder.class);
      } else if (entry.getKey().equals("isViewOnly")) {
        isViewOnly = entry.getValue().getAsBoolean();
      } else {
        additionalJsonProperties.put(entry.getKey(), entry.getValue());
      }
    }

    Map<String, Object> jsons = new HashMap<>(additionalJsonProperties.size());
    Map<String, Object> unsupported = new HashMap<>(additionalJsonProperties.size());
    PortalJsonHelper.splitUnsupportedProperties(UNSUPPORTED_PROPERTY_NAMES, additionalJsonProperties, jsons,
      unsupported);

    // create the group
    if (mPortalGroup == null) {
      portalGroup = new PortalGroup();
    } else {
      portalGroup = mPortalGroup;
    }

    // populate
    portalGroup.populateProperties(id, title, owner, description, phone, snippet, thumbnail, sortField,
      sortOrder, tags, created, modified, access, isInvitationOnly, isViewOnly, jsons, unsupported);

    return portalGroup;
  }
}
