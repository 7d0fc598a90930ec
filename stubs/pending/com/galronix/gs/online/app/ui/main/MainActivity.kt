// Stand-in, for as long as the main screen's issue has not brought the real
// src/main/java/com/galronix/gs/online/app/ui/main/MainActivity.kt into the build (that file compiles only
// with nearly every other screen): the members that the welcome and login screens call, an empty screen.
// Delete this file when the real MainActivity joins the build.
package com.galronix.gs.online.app.ui.main

import android.content.Context
import android.content.Intent
import com.galronix.gs.online.sdk.ui.base.BaseActivity

class MainActivity : BaseActivity() {

    companion object {
        const val FROM_WELCOME = 0
        const val FROM_LOGIN = 1

        fun launch(context: Context, value: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("value", value)
            context.startActivity(intent)
        }
    }
}
