/*
 * Declares a callback that receives a single integer offset when something is clicked.
 */
package app.guide.listener

interface ClickListener {
    fun onClick(offset: Int)
}
