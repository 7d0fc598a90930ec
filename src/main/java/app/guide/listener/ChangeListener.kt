/*
 * Declares a callback that receives a border index and a segment index within that border.
 */
package app.guide.listener

interface ChangeListener {
    fun onChange(borderIndex:Int,segmentIndex:Int)
}
