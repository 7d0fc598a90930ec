/*
 * A plain holder for account status values, with no Room or JSON annotations.
 */
package com.galronix.gs.online.lib.repository.model

class QXAccountStatus {
    var freeNum = 0

    var bindType: String? = null
    var expireTime: String? = null

    var deviceType: String? = null
    var concurrentActive = 0

    var forceType: String? = null
}
