package com.galronix.biz.offline.protocol

import com.galronix.biz.offline.protocol.model.BasePacket
import com.galronix.biz.offline.protocol.model.Fields
import com.galronix.biz.offline.protocol.model.RequirementAck
import com.galronix.biz.offline.protocol.model.Requirements
import com.galronix.biz.offline.protocol.model.ShareDevice
import shared.protocol.ack.model.FieldsAck
import g.p.d.f
import org.json.JSONObject

object Parser {

    val gson = f()

    /**
     * Returns null when "messageType" is absent or matches no MessageType value. Text that is not
     * JSON throws from the JSONObject constructor.
     */
    fun decode(msg: String): BasePacket?{
        // The text is parsed twice: here only to read the type, then whole by j into the class
        // chosen below.
        val json = JSONObject(msg)
        var packet:BasePacket ? = null
        if(json.has("messageType")){
            val messageType = json.getString("messageType")
            when(messageType){
                MessageType.READY->{
                    packet = gson.j(msg, ShareDevice::class.java)
                }
                MessageType.REQUIREMENT->{
                    packet = gson.j(msg, Requirements::class.java)
                }
                MessageType.FIELD->{
                    packet = gson.j(msg, Fields::class.java)
                }
                MessageType.FIELD_ACK->{
                    packet = gson.j(msg, FieldsAck::class.java)
                }
                MessageType.REQUIREMENT_ACK->{
                    packet = gson.j(msg, RequirementAck::class.java)
                }
            }
        }
        return packet
    }
}
