/*
 * Declares a callback that receives a continuous flag and a whole-number distance.
 */
package app.guide.listener

interface ToggleListener {
    fun onToggle(isContinuous: Boolean, distance: Int)
}
