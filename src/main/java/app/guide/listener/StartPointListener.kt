/*
 * Declares a callback that receives the index of the start point the user selected.
 */
package app.guide.listener

interface StartPointListener {

    fun onStartPointSelected(index: Int)
}
