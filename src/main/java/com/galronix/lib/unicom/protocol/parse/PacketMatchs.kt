/*
 * Turns a raw buffer into a packet object. Type bytes 0xc0 to 0xfe become an AckPacket. Any other
 * type is looked up in a map of PacketElement matchers filled through addPacketMatch, and
 * UnknowPacket is returned when no matcher or entry fits.
 */
package com.galronix.lib.unicom.protocol.parse

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.AckPacket
import com.galronix.lib.unicom.protocol.packet.UnknowPacket

import io.netty.buffer.ByteBuf

object PacketMatchs {
    private val packetElementMatchs = hashMapOf<Int,PacketElement>()

    fun addPacketMatch(packet: Class<out BasePacket>, messageType:Int, protocolNumber: Int, expectedIndex:IntArray, expectedValue:IntArray){
        var matchs = packetElementMatchs[messageType]
        if(matchs==null){
            matchs = PacketElement(messageType)
            packetElementMatchs[messageType] = matchs
        }
        matchs.addElement(packet,protocolNumber,expectedIndex,expectedValue)
    }

    fun parsePacket(byteBuf: ByteBuf,protocolNumber: Int):BasePacket{
        val packetType = byteBuf.getUnsignedByte(8).toInt()
        // The upper bound is exclusive, so type 0xff goes to the map lookup.
        if(0xc0<=packetType&&0xff>packetType){
            val ackPacket = AckPacket()
            try{
                ackPacket.decoder(byteBuf)
            }catch (e:Exception){

            }
            return ackPacket
        }
        else{
            val matchs = packetElementMatchs[packetType]
            if(matchs==null){
               return UnknowPacket()
            }
            else{
                val packetClazz = matchs.match(byteBuf, protocolNumber)
                if(packetClazz!=null){
                    // newInstance needs a public no-argument constructor. Decoding errors are
                    // swallowed below, so a packet that fails to decode is still returned with
                    // whatever fields were set.
                    val packet = packetClazz.newInstance()
                    try{
                        (packet as BasePacket).decoder(byteBuf)
                    }catch (e:Exception){

                    }
                    return packet
                }
                else{
                    return UnknowPacket()
                }
            }
        }

    }

}
