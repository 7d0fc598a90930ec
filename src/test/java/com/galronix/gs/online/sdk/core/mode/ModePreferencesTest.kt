/*
 * Checks that ModePreferences keeps the theme mode in the mode_preferences shared preferences and
 * recolours views tagged with skin entries. The instance is a singleton initialised with the
 * application context, so state set in one test can carry into the next; each test therefore sets
 * the mode it needs.
 */
package com.galronix.gs.online.sdk.core.mode

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModePreferencesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val modes = ModePreferences.getInstance().apply { init(context) }

    @Test
    fun setModeIsStored() {
        modes.setMode("dark")

        assertEquals("dark", context.getSharedPreferences("mode_preferences", Context.MODE_PRIVATE).getString("theme_mode", null))
        modes.init(context)
        assertEquals("dark", modes.mode)
    }

    @Test
    fun taggedViewsTakeTheModesColor() {
        // Two skin entries separated by |; the textColor entry decides the colour checked below.
        val text = TextView(context).apply { tag = "skin:ui_main_back:src|skin:button_text_color:textColor" }
        val root = LinearLayout(context).apply { addView(text) }

        modes.setMode("dark")
        modes.applyTo(root)
        assertEquals(Color.WHITE, text.currentTextColor)

        // A registered view follows later mode changes.
        modes.register(root)
        modes.setMode("")
        assertEquals(Color.BLACK, text.currentTextColor)
        // Unregistered so that the singleton stops following this root in later tests.
        modes.unregister(root)
    }
}
