/*
 * Turns a JSON message string into the packet model named by its messageType field. JSONObject
 * parses the string only to read that field. Gson then deserialises the whole string again into
 * the matching BasePacket subclass.
 */
package com.galronix.biz.offline.protocol

import com.galronix.biz.offline.protocol.model.BasePacket
import com.galronix.biz.offline.protocol.model.Fields
import com.galronix.biz.offline.protocol.model.RequirementAck
import com.galronix.biz.offline.protocol.model.Requirements
import com.galronix.biz.offline.protocol.model.ShareDevice
import app.packet.FieldsAck
import com.google.gson.Gson
import org.json.JSONObject

object Parser {

    val gson = Gson()

    /**
     * Input without messageType, or with a value not listed in MessageType, gives null. Malformed
     * JSON makes JSONObject throw instead of returning null. For example,
     * {"messageType":"ready","userName":"a"} becomes a ShareDevice whose userName is "a".
     */
    fun decode(msg: String): BasePacket?{
        val json = JSONObject(msg)
        var packet:BasePacket ? = null
        if(json.has("messageType")){
            val messageType = json.getString("messageType")
            when(messageType){
                MessageType.READY->{
                    packet = gson.fromJson(msg, ShareDevice::class.java)
                }
                MessageType.REQUIREMENT->{
                    packet = gson.fromJson(msg, Requirements::class.java)
                }
                MessageType.FIELD->{
                    packet = gson.fromJson(msg, Fields::class.java)
                }
                MessageType.FIELD_ACK->{
                    packet = gson.fromJson(msg, FieldsAck::class.java)
                }
                MessageType.REQUIREMENT_ACK->{
                    packet = gson.fromJson(msg, RequirementAck::class.java)
                }
            }
        }
        return packet
    }
}
