/*
 * Converts between PortalInfo and JSON for Gson. serialize lets a private Gson, set up with the
 * core factory plus adapters for Basemap, Geometry and PortalGroup, build the tree and then passes
 * it to PortalJsonHelper.serializeProperties. deserialize makes one pass over the top-level keys.
 * Each recognized key is converted into a local that otherwise keeps a default, nested objects go
 * through the caller's deserialization context, and the rest are gathered and split using
 * UNSUPPORTED_PROPERTY_NAMES. All of it, together with the full JSON text, goes into a new
 * PortalInfo constructed on every call.
 */
package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.impl.json.adapter.CoreTypeAdapterFactory;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.SubscriptionInfo;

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
 * Adapts {@link PortalInfo} (Java) to/from a JSON object for JSON serialization.
 * There are properties on this adapter that cannot be directly serialized
 * to/from JSON automatically by the default type adapter factories.
 */
public final class PortalInfoAdapter implements JsonSerializer<PortalInfo>, JsonDeserializer<PortalInfo> {

  /**
   * Leftover key names that splitUnsupportedProperties is told to treat as unsupported; a name
   * here only has effect if the if-chain in deserialize does not already claim that key.
   */
  private static final String[] UNSUPPORTED_PROPERTY_NAMES =
    {"analysisLayersGroupQuery", "appInfo", "authorizedCrossOriginDomains",
      "availableCredits", "backgroundImage", "canListApps", "canListData",
      "canListPreProvisionedItems", "canProvisionDirectPurchase", "canSignInArcGIS",
      "canSignInIDP", "colorSetsGroupQuery", "creditAssignments",
      "defaultUserCreditAssignment", "galleryTemplatesGroupQuery", "helpBase", "httpPort", "httpsPort",
      "layerTemplatesGroupQuery", "livingAtlasGroupQuery", "maxTokenExpirationMinutes", "metadataEditable",
      "metadataFormats", "orgEmail", "orgPhone", "orgUrl", "portalHostname", "portalProperties", "region",
      "rotatorPanels", "stylesGroupQuery", "supportsHostedServices", "symbolSetsGroupQuery",
      "templatesGroupQuery", "units", "updateUserProfileDisabled", "useStandardizedQuery",
      "mfaAdmins", "contacts", "mfaEnabled", "user"};

  // Cached reference to Gson instance
  private final Gson mGson;

  /**
   * Initializes a new instance.
   */
  public PortalInfoAdapter() {

    // create new Gson to delegate common serialization to
    GsonBuilder gsonBuilder = new GsonBuilder();
    // These registrations serve only mGson and so only serialize; deserialize resolves Basemap,
    // Geometry and PortalGroup through the caller's context, which may have other adapters.
    gsonBuilder.registerTypeAdapterFactory(new CoreTypeAdapterFactory());
    gsonBuilder.registerTypeAdapter(Basemap.class, new BasemapAdapter());
    gsonBuilder.registerTypeAdapter(Geometry.class, new GeometryAdapter());
    gsonBuilder.registerTypeAdapter(PortalGroup.class, new PortalGroupAdapter(null));
    mGson = gsonBuilder.create();
  }

  /**
   * JSON object from {@link PortalInfo}.
   */
  @Override
  public JsonElement serialize(PortalInfo src, Type typeOfSrc, JsonSerializationContext context) {

    // serialize common parts
    JsonObject element = (JsonObject) mGson.toJsonTree(src);

    //set custom
    PortalJsonHelper.serializeProperties(src, element);

    // The result is mGson's tree for src plus whatever serializeProperties wrote into the same
    // JsonObject.
    return element;
  }

  /**
   * Constructs a {@link PortalInfo} from its JSON format.
   */
  @Override
  public PortalInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    // properties to pass to the PortalInfo constructor
    PortalInfo.Access access = null;
    boolean allSsl = false;
    String basemapGalleryGroupQuery = null;
    String bingKey = null;
    // canSearchPublic, canSharePublic and commentsEnabled default to true, unlike the other flags,
    // so a JSON object lacking these keys yields a PortalInfo that allows them.
    boolean canSearchPublic = true;
    boolean canShareBingPublic = false;
    boolean canSharePublic = true;
    boolean commentsEnabled = true;
    // Long.MIN_VALUE marks a missing created or modified time; a present value such as 1500
    // replaces it through getAsLong.
    long created = Long.MIN_VALUE;
    String culture = null;
    String customBaseUrl = null;
    Basemap defaultBasemap = null;
    Geometry defaultExtent = null;
    String description = null;
    // Starts empty so that a response without featuredGroups passes an empty list rather than
    // null.
    List<PortalGroup> featuredGroups = new ArrayList<>();
    String featuredItemsGroupQuery = null;
    // helperServices and subscriptionInfo stay null when absent, as do the basemap and extent
    // objects.
    HelperServices helperServices = null;
    String homePageFeaturedContent = null;
    // Zero when the key is missing; getAsInt also parses a numeric string, so "4" gives 4.
    int homePageFeaturedContentCount = 0;
    String id = null;
    String ipCntryCode = null;
    boolean isPortal = false;
    boolean isReadOnly = false;
    String livingAtlasGroupQuery = null;
    long modified = Long.MIN_VALUE;
    String name = null;
    Portal.Mode portalMode = null;
    String portalName = null;
    String portalThumbnail = null;
    String readOnlyMessage = null;
    boolean showHomePageDescription = false;
    SubscriptionInfo subscriptionInfo = null;
    boolean supportsOAuth = false;
    String thumbnail = null;
    String urlKey = null;
    Basemap defaultVectorBasemap = null;
    boolean useVectorBasemaps = false;
    String vectorBasemapGalleryGroupQuery = null;

    PortalInfo portalInfo;

    // set up additional properties
    Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();

    // Sized for the case where no key is recognized; only the unmatched keys land here.
    Map<String, JsonElement> additionalJsonProperties = new Hashtable<>(entrySet.size());

    for (Map.Entry<String, JsonElement> entry : entrySet) {
      // Keys are compared with equals, so matching is exact and case-sensitive; a key in another
      // case is not recognized and falls through to the additional properties.
      if (entry.getKey().equals("access")) {
        access = context.deserialize(entry.getValue(), PortalInfo.Access.class);
      } else if (entry.getKey().equals("allSSL")) {
        allSsl = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("basemapGalleryGroupQuery")) {
        basemapGalleryGroupQuery = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("bingKey")) {
        bingKey = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("canSearchPublic")) {
        canSearchPublic = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("canShareBingPublic")) {
        canShareBingPublic = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("canSharePublic")) {
        canSharePublic = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("commentsEnabled")) {
        commentsEnabled = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("created")) {
        created = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("culture")) {
        culture = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("customBaseUrl")) {
        customBaseUrl = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("defaultBasemap")) {
        // Converted by whatever the caller's context has for Basemap, which need not be the
        // BasemapAdapter held by mGson.
        defaultBasemap = context.deserialize(entry.getValue(), Basemap.class);
      } else if (entry.getKey().equals("defaultExtent")) {
        defaultExtent = context.deserialize(entry.getValue(), Geometry.class);
      } else if (entry.getKey().equals("description")) {
        description = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("featuredGroups")) {
        // Each array element is converted by the context's PortalGroup handling, not by the
        // PortalGroupAdapter(null) held in mGson; the groups are then appended to featuredGroups
        // in array order.
        PortalGroup[] groups = context.deserialize(entry.getValue(), PortalGroup[].class);
        for (PortalGroup group : groups) {
          featuredGroups.add(group);
        }
      } else if (entry.getKey().equals("featuredItemsGroupQuery")) {
        featuredItemsGroupQuery = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("helperServices")) {
        helperServices = context.deserialize(entry.getValue(), HelperServices.class);
      } else if (entry.getKey().equals("homePageFeaturedContent")) {
        homePageFeaturedContent = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("homePageFeaturedContentCount")) {
        homePageFeaturedContentCount = entry.getValue().getAsInt();
      } else if (entry.getKey().equals("id")) {
        id = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("ipCntryCode")) {
        ipCntryCode = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("isPortal")) {
        isPortal = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("isReadOnly")) {
        isReadOnly = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("livingAtlasGroupQuery")) {
        livingAtlasGroupQuery = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("modified")) {
        modified = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("name")) {
        name = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("portalMode")) {
        // Portal.Mode has no adapter registered in this class, so its conversion is up to the
        // caller's Gson.
        portalMode = context.deserialize(entry.getValue(), Portal.Mode.class);
      } else if (entry.getKey().equals("portalName")) {
        portalName = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("portalThumbnail")) {
        portalThumbnail = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("readOnlyMessage")) {
        readOnlyMessage = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("showHomePageDescription")) {
        showHomePageDescription = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("subscriptionInfo")) {
        subscriptionInfo = context.deserialize(entry.getValue(), SubscriptionInfo.class);
      } else if (entry.getKey().equals("supportsOAuth")) {
        supportsOAuth = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("thumbnail")) {
        thumbnail = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("urlKey")) {
        urlKey = PortalJsonHelper.getStringValue(entry);
      } else if (entry.getKey().equals("defaultVectorBasemap")) {
        defaultVectorBasemap = context.deserialize(entry.getValue(), Basemap.class);
      } else if (entry.getKey().equals("useVectorBasemaps")) {
        useVectorBasemaps = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("vectorBasemapGalleryGroupQuery")) {
        vectorBasemapGalleryGroupQuery = PortalJsonHelper.getStringValue(entry);
      } else {
        // Anything not matched above is kept with its raw JsonElement for the split below.
        additionalJsonProperties.put(entry.getKey(), entry.getValue());
      }
    }

    // separate unsupported properties
    Map<String, Object> jsons = new HashMap<>(additionalJsonProperties.size());
    // Both maps start empty, are filled by splitUnsupportedProperties as its outputs, and are then
    // passed to the constructor without further change here.
    Map<String, Object> unsupported = new HashMap<>(additionalJsonProperties.size());
    PortalJsonHelper.splitUnsupportedProperties(
      UNSUPPORTED_PROPERTY_NAMES, additionalJsonProperties, jsons, unsupported);

    // create the portal info
    portalInfo = new PortalInfo(access, allSsl, basemapGalleryGroupQuery, bingKey, canSearchPublic,
      canShareBingPublic, canSharePublic, commentsEnabled, created, culture, customBaseUrl, defaultBasemap, defaultExtent,
      description, featuredGroups, featuredItemsGroupQuery, helperServices, homePageFeaturedContent,
      homePageFeaturedContentCount, id, ipCntryCode, isPortal, isReadOnly, livingAtlasGroupQuery, modified, name,
      portalMode, portalName, portalThumbnail, readOnlyMessage, showHomePageDescription, subscriptionInfo,
      supportsOAuth, thumbnail, urlKey, defaultVectorBasemap, useVectorBasemaps, vectorBasemapGalleryGroupQuery,
      jsons, unsupported, json.toString());

    // A new PortalInfo is returned on every call; its constructor also received json.toString(),
    // the full text of the object as given, including keys already converted.
    return portalInfo;
  }
}
