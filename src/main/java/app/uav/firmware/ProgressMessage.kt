/*
 * Holds one displayable firmware-update text and whether it reports an error.
 */
package app.uav.firmware

class ProgressMessage(val progressMsg:String, val error:Boolean)
