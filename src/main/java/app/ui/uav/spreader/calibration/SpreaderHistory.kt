/*
 * Keeps the calibration history as one JSON string in shared preferences and reads it back as a
 * list of speed-level records. saveHistory stores whatever string it is given, so callers must
 * serialize the list themselves. Each lookup reads and parses the whole stored list again.
 */
package app.ui.uav.spreader.calibration

import app.common.util.SharedPrefsStore
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderSpeedLevel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

object SpreaderHistory {

    fun saveHistory(history: String) {
        SharedPrefsStore.putString("spreaderCalHis", history)
    }

    fun loadHistory(): ArrayList<SpreaderSpeedLevel> {
        // A missing key and an empty string are both treated as no history, which returns an empty
        // list.
        val history = SharedPrefsStore.getString("spreaderCalHis") ?: ""


        val mCalListData = ArrayList<SpreaderSpeedLevel>()
        if (history.isNotEmpty()) {
            mCalListData.addAll( Gson().fromJson<List<SpreaderSpeedLevel>>(history,
                object : TypeToken<List<SpreaderSpeedLevel>>() {}.type
            ))
        }
        return mCalListData
    }

    /**
     * Every record is scanned and each match overwrites the previous one, so the last record with
     * that level wins. The result is null when no record has that level.
     */
    fun findBySpeedLevel(speedLevel: Int): SpreaderSpeedLevel? {
        val data = loadHistory()
        var result: SpreaderSpeedLevel? = null
        data.forEach {
            if (it.speedLevel == speedLevel) {
                result = it
            }
        }
        return result
    }
}
