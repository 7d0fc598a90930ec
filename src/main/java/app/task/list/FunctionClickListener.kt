/*
 * Adapts a Kotlin lambda to View.OnClickListener and forwards the clicked view unchanged.
 */
package app.task.list

import android.view.View

class FunctionClickListener(private val callback: (view: View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback(v)
    }
}
