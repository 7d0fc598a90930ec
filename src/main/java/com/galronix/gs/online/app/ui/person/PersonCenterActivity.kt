/*
 * Shows the phone value passed to launch under the "value" extra, and opens ModifyPasswordActivity
 * when the change-password row is tapped. Like that screen, it registers with ModePreferences for
 * its lifetime.
 */
package com.galronix.gs.online.app.ui.person

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.galronix.gs.online.sdk.core.mode.ModePreferences
/**
 * 个人中心页面
 */
class PersonCenterActivity : BaseActivity() {

    companion object {

        fun launch(context: Context, phone: String) {
            val intent = Intent(context, PersonCenterActivity::class.java)
            // This key must match the getStringExtra call in onCreate.
            intent.putExtra("value", phone)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_person_center)

        // A missing extra gives null, which leaves the text view empty.
        findViewById<TextView>(R.id.tvContact).text = intent.getStringExtra("value")
        findViewById<ConstraintLayout>(R.id.clChangePassword).setOnClickListener {
            ModifyPasswordActivity.launch(this)
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }
}
