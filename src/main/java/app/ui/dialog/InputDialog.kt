/*
 * Shows a title, one text field, and confirm and cancel buttons, all set up in init from a
 * Builder's fields. The usual path is createBuilder(context), then the Builder setters, then
 * build(), which hands the builder to the private constructor. On confirm the trimmed input goes
 * into the button's tag before the listener runs, so the listener reads it from the view's tag as
 * a String.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.galronix.gs.online.app.R

/**
 * A dialog that asks for one value. The confirm listener gets the confirm button with the
 * entered text as its tag; the dialog then closes.
 */
class InputDialog private constructor(context: Context, private val builder: Builder) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_input)
        findViewById<TextView>(R.id.tvTitle).text = builder.title
        findViewById<EditText>(R.id.etInput).apply {
            hint = builder.hint
            // inputType keeps the layout's value unless set; a null title or hint shows as empty.
            builder.inputType?.let { inputType = it }
        }
        findViewById<Button>(R.id.btnConfirm).apply {
            builder.confirmText?.let { text = it }
            setOnClickListener {
                // this@InputDialog is needed because inside apply a bare findViewById would search
                // the button's own children. trim turns input of only spaces into an empty string.
                it.tag = this@InputDialog.findViewById<EditText>(R.id.etInput).text.toString().trim()
                builder.confirmListener?.onClick(it)
                // The dialog is dismissed after the listener whatever the value, including an
                // empty one.
                dismiss()
            }
        }
        findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var hint: String? = null
        internal var inputType: Int? = null
        internal var confirmText: String? = null
        internal var confirmListener: View.OnClickListener? = null

        fun setTitle(title: String) = apply { this.title = title }
        /**
         * Resource setters resolve the string immediately with the builder's context.
         */
        fun setTitleRes(@StringRes resId: Int) = apply { title = context.getString(resId) }
        fun setHint(hint: String) = apply { this.hint = hint }
        fun setHintRes(@StringRes resId: Int) = apply { hint = context.getString(resId) }
        fun setInputType(type: Int) = apply { inputType = type }
        fun setConfirmTextRes(@StringRes resId: Int) = apply { confirmText = context.getString(resId) }
        fun setConfirmListener(listener: View.OnClickListener) = apply { confirmListener = listener }
        /**
         * The dialog reads this builder only in init, so setter calls after build do not change
         * it.
         */
        fun build(): InputDialog = InputDialog(context, this)
    }

    companion object FACTORY {
        fun createBuilder(context: Context) = Builder(context)
    }
}
