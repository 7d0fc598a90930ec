package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.geometry.Geometry;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;

/**
 * Adapts {@link Geometry} (Java) from a JSON object for JSON deserialization.
 */
public final class GeometryAdapter implements JsonDeserializer<Geometry> {
  /**
   * Constructs a {@link Geometry} from its JSON format.
   */
  @Override
  public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    return Geometry.fromJson(json.toString());
  }

}
