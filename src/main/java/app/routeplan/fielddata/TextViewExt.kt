/*
 * Animates a waiting label: text that contains a dot has all its dots removed and gets one, two or
 * three dots back, chosen by the current second modulo 3.
 */
package app.routeplan.fielddata

import android.widget.TextView

fun TextView.checkWaiting() {
    if (this.text.contains(".")){
        val dapoint = this.text.replace("\\.".toRegex(),"")
        val t = System.currentTimeMillis() / 1000 % 3
        when(t){
            0L -> this.text = "$dapoint."
            1L -> this.text = "$dapoint.."
            2L -> this.text = "$dapoint..."
        }
    }
}
