/*
 * Holds the integer shown as a step's label.
 */
package app.ui.step;

public class StepValue {
    public int value;

    public StepValue(int value) {
        this.value = value;
    }
}
