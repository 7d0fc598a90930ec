/*
 * One info table row: a string resource label with a changeable text value.
 */
package app.hardware.status

import androidx.annotation.StringRes

class InfoRow(@param:StringRes val resId: Int, var value: String)
