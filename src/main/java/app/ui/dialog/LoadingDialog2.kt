/*
 * Dialog that shows a progress layout with an optional text message; the message can be set before
 * the view exists or changed on screen later through updateMessage.
 */
package app.ui.dialog

import android.text.TextUtils
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import kotlinx.android.synthetic.main.uav_loading_dialog.*

class LoadingDialog2 : BaseDialog(){
    override fun getContentViewId(): Int
        = R.layout.uav_loading_dialog
    // Held until initViews runs, so a message set before showing still appears once the view is
    // built.
    private var message: String? = null

    fun setMessage(message: String) : LoadingDialog2 {
        this.message = message
        return this
    }

    fun updateMessage(message: String) {
        // Writes to the view only: nothing happens if the view is not there, and the text is not
        // kept in message.
        progress_message?.text = message
    }

    override fun initViews() {
        // An empty or null message leaves the layout's own text in place.
        if(!TextUtils.isEmpty(message)){
            progress_message?.text = message
        }
    }

    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
