package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link PortalItem} (Java) from a JSON object for JSON deserialization.
 */
public final class PortalItemAdapter implements JsonDeserializer<PortalItem> {

  // Cached Portal instance
  private final Portal mPortal;

  /**
   * Initializes a new instance.
   *
   * @param portal The Portal instance.
   */
  public PortalItemAdapter(Portal portal) {
    // May be null; it is handed unchanged to PortalItem.fromJson for each item deserialized.
    mPortal = portal;
  }

  /**
   * Constructs a {@link PortalItem} from its JSON format.
   */
  @Override
  public PortalItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // Re-serializes the element to text because PortalItem is built from a JSON string, not from
    // the tree.
    return PortalItem.fromJson(json.toString(), mPortal);
  }

}
