/*
 * Items implement this to supply their display text through getPickerViewText.
 */
package wheel.data;

public interface PickerViewData {
    String getPickerViewText();
}
