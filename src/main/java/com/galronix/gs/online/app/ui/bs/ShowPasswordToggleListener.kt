/*
 * Toggles a password field between masked and plain text. The shared Ref.BooleanRef holds the
 * visibility state, so the caller and this listener read the same flag. Each click flips the flag,
 * then updates the eye icon and the field's transformation to match.
 */
package com.galronix.gs.online.app.ui.bs

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.galronix.gs.online.app.R
import kotlin.jvm.internal.Ref

class ShowPasswordToggleListener(
    private val isShowPwd: Ref.BooleanRef,
    private val ivShowPwd: ImageView,
    private val edtPwd: EditText
) : View.OnClickListener{
    override fun onClick(v: View?) {
        isShowPwd.element = !isShowPwd.element
        // Icon and transformation both follow the already-flipped flag: going from false to true
        // sets ic_hide and plain text.
        ivShowPwd.setImageResource(if (isShowPwd.element) R.mipmap.ic_hide else R.mipmap.ic_show)

        edtPwd.transformationMethod =
            if (isShowPwd.element) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
    }
}
