/*
 * Adds a TextWatcher that ignores the before and during-change callbacks and passes the field's
 * full text to the lambda after every edit.
 */
package view.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.afterTextChanged(afterTextChanged: (text: String) -> Unit){
    addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Gets the full current text, not only the changed part, each time.
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }
    })
}
