package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.UnitSystem;

import java.lang.reflect.Type;

import g.p.d.JsonDeserializationContext;
import g.p.d.JsonDeserializer;
import g.p.d.JsonElement;
import g.p.d.JsonPrimitive;
import g.p.d.JsonSerializationContext;
import g.p.d.JsonSerializer;

/**
 * Adapts {@link UnitSystem} (Java) to/from a primitive for JSON serialization.
 */
public final class UnitSystemAdapter implements JsonSerializer<UnitSystem>, JsonDeserializer<UnitSystem> {

  private static final String SERIALIZED_NAME_METRIC = "metric";
  /**
   * On the wire, imperial is spelled "english".
   */
  private static final String SERIALIZED_NAME_IMPERIAL = "english";

  /**
   * JSON primitive element from {@link UnitSystem}.
   */
  @Override
  public JsonElement serialize(UnitSystem src, Type typeOfSrc, JsonSerializationContext context) {

    String valueToSerialize = null;

    // Any value other than IMPERIAL or METRIC leaves null, and a null src throws on the switch.
    switch (src) {
      case IMPERIAL:
        valueToSerialize = SERIALIZED_NAME_IMPERIAL;
        break;
      case METRIC:
        valueToSerialize = SERIALIZED_NAME_METRIC;
        break;
    }

    return new JsonPrimitive(valueToSerialize);
  }

  /**
   * Constructs a {@link UnitSystem} from its JSON format.
   */
  @Override
  public UnitSystem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

    UnitSystem unitSystem = null;

    String jsonString = json.toString();
    // Anything shorter than three characters, including an empty string, yields null.
    if (jsonString.length() > 2) {

      // strip literal quotes
      String enumValue = jsonString.substring(1, jsonString.length() - 1);

      // match the serialized name of the UnitSystem value
      if (SERIALIZED_NAME_IMPERIAL.equalsIgnoreCase(enumValue)) {
        unitSystem = UnitSystem.IMPERIAL;
      } else if (SERIALIZED_NAME_METRIC.equalsIgnoreCase(enumValue)) {
        unitSystem = UnitSystem.METRIC;
      }
    }

    // Null, not a default, when the value is unrecognised.
    return unitSystem;
  }
}
