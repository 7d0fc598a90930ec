/*
 * Binds stored spreader calibration records to list rows, showing each record's speed level, two
 * measured rates and its date. Every text is built on each bind from the record fields and string
 * resources taken from the application held by XlogManager.
 */
package app.ui.uav.spreader.calibration

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import app.xlog.XlogManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderSpeedLevel
import java.text.SimpleDateFormat

class SpeedLevelAdapter(
    private val rv: RecyclerView?,
    private val datas: MutableList<SpreaderSpeedLevel>,
    @LayoutRes layoutId: Int
) :
    BaseRecyclerAdapter<SpreaderSpeedLevel>(rv, datas, layoutId) {

    override fun convert(
        helper: BaseViewHolder?,
        item: SpreaderSpeedLevel?,
        position: Int,
        isScrolling: Boolean
    ) {
        // When the holder, list or item is missing the row is left untouched, so a recycled row
        // keeps whatever text it showed before.
        if (helper == null || rv == null || datas == null || item == null) {
            return
        }
        helper.setTextString(
            R.id.tvSpeedLevel, XlogManager.mApplication.getString(R.string.gear)
                    + item.speedLevel.toString()
        )
        // Each rate is the value divided by its duration, times 60, followed by the unit string
        // and the attempt label; for example a value of 100 over a duration of 20 shows 300.
        helper.setTextString(
            R.id.tvFirstValue,
            ((item.firstValue / item.firstDuration) * 60).toString()
                + XlogManager.mApplication.getString(R.string.unit_g_min)
                + "(" + XlogManager.mApplication
                .getString(R.string.first_time) + ")"
        )
        helper.setTextString(
            R.id.tvSecondValue,
            ((item.secondValue / item.secondDuration) * 60).toString()
                + XlogManager.mApplication.getString(R.string.unit_g_min) + "("
                + XlogManager.mApplication.getString(R.string.second_time) + ")"
        )

        // Builds a new formatter on every bind and prints the timestamp as year-month-day, using
        // the device's default locale and time zone.
        helper.setTextString(R.id.tvDate, SimpleDateFormat("yyyy-MM-dd").format(item.timestamp))
    }
}
