package app.ui.fault.processing

import app.common.AppCommon
import com.galronix.gs.online.app.R

object FaultCategoryNames {

    /**
     * 根据故障分类编码获取自然语言描述
     */
    fun getCategoryText(category: Int): String {
        // Codes 4, 8, 10 to 12, 14, negatives and anything above 18 fall back to unknown_error.
        // Text comes from the application context, so it follows the app locale at call time.
        return when (category) {
            0 -> AppCommon.app.getString(R.string.fault_category_0)
            1 -> AppCommon.app.getString(R.string.fault_category_1)
            2 -> AppCommon.app.getString(R.string.fault_category_2)
            3 -> AppCommon.app.getString(R.string.fault_category_3)
            5 -> AppCommon.app.getString(R.string.fault_category_5)
            6 -> AppCommon.app.getString(R.string.fault_category_6)
            7 -> AppCommon.app.getString(R.string.fault_category_7)
            9 -> AppCommon.app.getString(R.string.fault_category_9)
            13 -> AppCommon.app.getString(R.string.fault_category_13)
            15 -> AppCommon.app.getString(R.string.fault_category_15)
            16 -> AppCommon.app.getString(R.string.fault_category_16)
            17 -> AppCommon.app.getString(R.string.fault_category_17)
            18 -> AppCommon.app.getString(R.string.fault_category_18)
            else -> AppCommon.app.getString(R.string.unknown_error)
        }
    }
}
