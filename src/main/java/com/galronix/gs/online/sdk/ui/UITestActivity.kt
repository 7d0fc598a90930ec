/*
 * Test screen with three buttons. The first does nothing. The second shows a TakeOffDialog built
 * with three true flags. The third shows one with two false flags and a listener that shows a
 * toast.
 */
package com.galronix.gs.online.sdk.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import app.ui.dialog.TakeOffDialog
import app.xlog.toast
class UITestActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ui_test)

    findViewById<Button>(R.id.btnAction1)
      .setOnClickListener(NoOpClickListener)
    findViewById<Button>(R.id.btnAction2)
      .setOnClickListener {
        val dialog: BaseDialog = TakeOffDialog(true, true, true)
        dialog.show(supportFragmentManager, "")
      }
    findViewById<Button>(R.id.btnAction3)
      .setOnClickListener {
        // The listener is set before show, so it is already in place once the dialog appears.
        TakeOffDialog(false, false, true).apply {
          setTakeOffListener(TakeoffToastListener)
          show(supportFragmentManager, null)
        }
      }
  }

  private object TakeoffToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
      toast("Takeoff success!")
    }
  }

  private object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
  }
}
