/*
 * A plain holder for one product entry; the counts and flags default to 0 and the strings to null.
 */
package com.galronix.gs.online.lib.repository.model

class QxGoods {

    var id: Long = 0

    var productCode: String? = null

    var name: String? = null

    var desc: String? = null

    var price: String? = null

    var productUnit: String? = null

    var productNum = 0

    var showStatus = 0

    var status = 0

}
