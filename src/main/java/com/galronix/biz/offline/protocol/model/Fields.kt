/*
 * Packet carrying field and requirement lists plus the sender's userId.
 */
package com.galronix.biz.offline.protocol.model

class Fields(
    var fields: List<ShareField>,
    var requires: List<ShareRequirement>,
    var userId: String
): BasePacket()
