/*
 * Sets a click listener that ignores repeat clicks within one second.
 */
package view.util

import android.view.View

fun View.setOnNoDoubleClickListener(onClickListener: View.OnClickListener){
    setOnClickListener(DebounceClickListener(1000, onClickListener))
}
