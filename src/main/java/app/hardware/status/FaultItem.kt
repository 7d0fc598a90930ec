/*
 * Single fault row: type 1 marks a matched error code and shows its processing link, while type 0
 * placeholders carry only a category name and id.
 */
package app.hardware.status

import com.galronix.gs.online.lib.repository.bean.UavErrorCode

class FaultItem(private var name: String, private var errorCode: UavErrorCode? = null, private var type: Int = 0, private var categoryId: Int = 0) {
    fun getCategoryId(): Int {
        return categoryId
    }

    fun getName(): String {
        return name
    }

    fun getType(): Int {
        return type
    }

    fun getErrorCode(): UavErrorCode? {
        return errorCode
    }
}
