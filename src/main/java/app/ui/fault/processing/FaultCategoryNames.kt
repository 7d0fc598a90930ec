/*
 * Turns a numeric fault category into readable text taken from the app's string resources. Codes
 * 0–3, 5–7, 9, 13 and 15–18 each have their own string. Any other value, including 4, 8, 10–12,
 * 14, negatives and anything above 18, shows the unknown_error text.
 */
package app.ui.fault.processing

import app.xlog.XlogManager
import com.galronix.gs.online.app.R

object FaultCategoryNames {

    /**
     * 根据故障分类编码获取自然语言描述
     */
    fun getCategoryText(category: Int): String {
        // Strings are read through the application held in XlogManager.mApplication, so the result
        // follows that context's current resource configuration.
        return when (category) {
            0 -> XlogManager.mApplication.getString(R.string.fault_category_0)
            1 -> XlogManager.mApplication.getString(R.string.fault_category_1)
            2 -> XlogManager.mApplication.getString(R.string.fault_category_2)
            3 -> XlogManager.mApplication.getString(R.string.fault_category_3)
            5 -> XlogManager.mApplication.getString(R.string.fault_category_5)
            6 -> XlogManager.mApplication.getString(R.string.fault_category_6)
            7 -> XlogManager.mApplication.getString(R.string.fault_category_7)
            9 -> XlogManager.mApplication.getString(R.string.fault_category_9)
            13 -> XlogManager.mApplication.getString(R.string.fault_category_13)
            15 -> XlogManager.mApplication.getString(R.string.fault_category_15)
            16 -> XlogManager.mApplication.getString(R.string.fault_category_16)
            17 -> XlogManager.mApplication.getString(R.string.fault_category_17)
            18 -> XlogManager.mApplication.getString(R.string.fault_category_18)
            else -> XlogManager.mApplication.getString(R.string.unknown_error)
        }
    }
}
