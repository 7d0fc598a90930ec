/*
 * Wraps a single private SharedPreferences file named "public". The file is opened lazily, from
 * the application held by XlogManager, on first access. Writes go through the KTX edit block,
 * which applies changes asynchronously by default. Reads return fixed defaults wherever the caller
 * does not supply one.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.xlog.XlogManager

object SharedPrefsStore {
    private val prefs: SharedPreferences by lazy {
        XlogManager.mApplication.getSharedPreferences("public", Context.MODE_PRIVATE)
    }

    fun clear() {
        // Removes every key in this preferences file, not only the keys written through these
        // helpers.
        prefs.edit {
            clear()
        }
    }

    //=================================================================================
    //===================================== Boolean ===================================
    //=================================================================================

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit {
            putBoolean(key, value)
        }
    }

    /**
     * A missing key reads as false.
     */
    fun getBoolean(key: String) = prefs.getBoolean(key, false)

    //=================================================================================
    //======================================= Int =====================================
    //=================================================================================

    fun putInt(key: String, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }

    fun getInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)

    //=================================================================================
    //====================================== String ===================================
    //=================================================================================

    fun putString(key: String, value: String) {
        prefs.edit {
            putString(key, value)
        }
    }

    /**
     * A missing key reads as an empty string, so callers cannot tell an absent key from a stored
     * empty value.
     */
    fun getString(key: String) = prefs.getString(key, "")
}
