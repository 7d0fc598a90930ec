/*
 * Declares an empty class with no fields or methods.
 */
package app.uav.parameter.button;

public class Placeholder {
}
