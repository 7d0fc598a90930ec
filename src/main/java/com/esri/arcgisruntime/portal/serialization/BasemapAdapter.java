package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.mapping.Basemap;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link Basemap} (Java) from a JSON object for JSON deserialization.
 */
public final class BasemapAdapter implements JsonDeserializer<Basemap> {
  /**
   * Constructs a {@link Basemap} from its JSON format.
   */
  @Override
  public Basemap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    return Basemap.fromJson(json.toString());
  }

}
