/*
 * Picks the packet class to build for one message type by testing a raw buffer against a sorted
 * list of byte-pattern entries. Each entry names a class, a minimum protocol number, and pairs of
 * byte offset and expected value. addElement resorts the list after each insertion. match checks
 * the type byte at offset 8 and returns the class of the first entry that fits, or null.
 */
package com.galronix.lib.unicom.protocol.parse

import com.galronix.lib.unicom.protocol.base.BasePacket

import io.netty.buffer.ByteBuf

import java.util.Collections

class PacketElement(private val messageType:Int) {
    private val expectedPacketElements:MutableList<ExpectedPacketElement> = mutableListOf()
    class ExpectedPacketElement(val packet:Class<out BasePacket>, val protocolNumber: Int, val expectedIndex:IntArray?, val expectedValue:IntArray){
        fun match(byteBuf: ByteBuf,protocolNumber: Int):Boolean{

            // An entry applies only when the caller's protocol number is at least its own, so an
            // entry with 0 fits any non-negative number.
            if(this.protocolNumber>protocolNumber){
                return false
            }
            // With no offsets, the entry matches every buffer of this type.
            if(expectedIndex==null || this.expectedIndex.isEmpty()){
                return true
            }
            for (i in expectedIndex.indices) {
                // expectedValue must be at least as long as expectedIndex. An offset past the
                // buffer end throws, and the outer match catches that and returns null.
                val value = byteBuf.getUnsignedByte(expectedIndex[i]).toInt()
                if(expectedValue[i]!=value){
                    return false
                }
            }
            return true
        }
    }
    fun addElement(packet: Class<out BasePacket>,protocolNumber: Int,expectedIndex:IntArray,expectedValue:IntArray){
        expectedPacketElements.add(ExpectedPacketElement(packet,protocolNumber,expectedIndex,expectedValue))
        Collections.sort(expectedPacketElements,COMPARATOR)
    }

    fun match(byteBuf: ByteBuf,protocolNumber: Int):Class<out BasePacket>?{
        try{
            val packetType = byteBuf.getUnsignedByte(8).toInt()
            if(messageType!=packetType){
                return null
            }
            for (element in expectedPacketElements) {
                if(element.match(byteBuf, protocolNumber)){
                    return element.packet
                }
            }
        }catch(e:Exception){
            e.printStackTrace()
        }

        return null

    }
    companion object{
        // 协议号高的在前，其次按期望的下标排序
        private val COMPARATOR = object:Comparator<ExpectedPacketElement>{
            // Offset arrays are compared position by position, so [8] sorts before [9], and an
            // entry whose array is null sorts after one that has an array.
            override fun compare(first: ExpectedPacketElement, second: ExpectedPacketElement): Int {
                if(first.protocolNumber>second.protocolNumber){
                    return -1
                }
                if(first.protocolNumber<second.protocolNumber){
                    return 1
                }
                val ints1 = first.expectedIndex
                val ints2 = second.expectedIndex
                if(ints1==null){
                    return 1
                }
                if(ints2==null){
                    return -1
                }
                for (i in ints1.indices) {
                    if(i>=ints2.size){
                        return -1
                    }
                    if(ints1[i]==ints2[i]){
                        continue
                    }
                    if(ints1[i]>ints2[i]){
                        return 1
                    }
                    return -1
                }
                return 0
            }

        }
    }
}
