/*
 * Toggles a password field between plain and masked text. The shared boolean holder carries the
 * state across clicks, so the icon and masking stay in step.
 */
package com.galronix.gs.online.app.ui.uav

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.galronix.gs.online.app.R
import kotlin.jvm.internal.Ref

class ShowPasswordClickListener(
    private val isShowPwd: Ref.BooleanRef,
    private val ivShowPwd: ImageView,
    private val edtPwd: EditText
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The state is flipped first, so both lines below read the new value: true shows the text
        // with the hide icon.
        isShowPwd.element = !isShowPwd.element
        ivShowPwd.setImageResource(if (isShowPwd.element) R.mipmap.ic_hide else R.mipmap.ic_show)
        edtPwd.transformationMethod =
            if (isShowPwd.element) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
    }
}
