/*
 * Holds one settings parameter: its type, label, allowed range and current value.
 */
package app.uav.parameter.button;

import com.galronix.gs.online.app.ui.paramster.ParamsSettingsType;

public class ParamsItem {
    public ParamsSettingsType type;
    public String text;
    public float minValue;
    public float maxValue;
    public float currentValue;

    public ParamsItem(ParamsSettingsType type, String text, float minValue, float maxValue, float currentValue, float deltaValue) {
        this.type = type;
        this.text = text;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }
}
