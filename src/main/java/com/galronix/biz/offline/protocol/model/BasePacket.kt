/*
 * Common base of protocol packets; Parser dispatches on messageType.
 */
package com.galronix.biz.offline.protocol.model

open class BasePacket {
    var messageType=""
}
