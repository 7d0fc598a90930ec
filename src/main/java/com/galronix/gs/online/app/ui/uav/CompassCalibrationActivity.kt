/*
 * Hosts the compass calibration layout, and its toolbar's navigation button hides the keyboard and
 * closes the activity.
 */
package com.galronix.gs.online.app.ui.uav

import android.os.Bundle
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_compass_calibration.*

class CompassCalibrationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass_calibration)
        // The keyboard is hidden before finish() so it is not left open as the activity closes.
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }
    }
}
