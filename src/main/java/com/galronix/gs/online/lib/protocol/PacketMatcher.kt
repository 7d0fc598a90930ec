/*
 * Keeps a global registry from protocol numbers to ProtocolPacketMatcher instances and resolves
 * element lists to packet classes. Registration turns (index, value) pairs into one all-must-match
 * matcher under that protocol, creating the protocol's matcher on first use. Lookup asks each
 * protocol in turn and returns the first class found.
 */
package com.galronix.gs.online.lib.protocol

import com.galronix.gs.online.lib.protocol.match.IPacketMatcher
import com.galronix.gs.online.lib.protocol.match.PacketElementValue
import com.galronix.gs.online.lib.protocol.match.PacketElementValueMatcherImpl
import com.galronix.gs.online.lib.protocol.match.ProtocolPacketMatcher

/****
 * description:
 * USING 使用方法：
 *
 * {1}:添加匹配的报文用于对应的报文类 ：
 * addElementMatcher(123,arrayOf<Pair<Int, Any>>( ... ) , IPackage::Class)
 * addElementMatcher(123, ListOf({第几个变量，对应值})  , IPackage::Class)
 *
 * {2}：准备想要处理的报文 elemenets =  List(bytes,string,byte,int ... ) => 面对xxx数据的LIST
 * {3}：处理过程
 * match = match(elemenets) Class
 * packet = newInstance
 * applyValue(elmenets)
 */
object PacketMatcher : IPacketMatcher {

    val matcherMap: HashMap<Int, ProtocolPacketMatcher> = HashMap()

    /**
     * Protocols are tried in HashMap iteration order, not by number, so when two protocols accept
     * the same elements, protocol number does not decide which one wins. The result is null when
     * none matches.
     */
    override fun match(elementValues: List<Any>): Class<*>? {
        val keys = matcherMap.keys.toList()
        keys.forEach {
            val result: Class<*>? = matcherMap[it]?.match(elementValues)
            if (result != null) {
                return result
            }
        }
        return null
    }

    fun addElementMatcher(
        protocolNumber: Int,
        expectedValues: List<Pair<Int, Any>>,
        targetClass: Class<*>
    ) {
        // For example, listOf(0 to 5, 2 to "A") requires element 0 to equal Int 5 and element 2 to
        // equal "A". An empty list yields a matcher that never matches.
        val list = expectedValues.map {
            PacketElementValue(
                elementIndex = it.first, // index
                value = it.second        // value
            )
        }

        var matcher = matcherMap[protocolNumber]
        if (matcher == null) {
            matcher = ProtocolPacketMatcher(
                protocolNumber = protocolNumber
            )
            matcherMap[protocolNumber] = matcher
        }

        // Each call adds a new matcher object, so registering identical values twice keeps both
        // entries.
        matcher.addMatcher(
            packetMatcher = PacketElementValueMatcherImpl(list.toTypedArray()),
            targetClass = targetClass
        )
    }

    /**
     * Same as the List overload, for Array input.
     */
    fun addElementMatcher(
        protocolNumber: Int,
        expectedValues: Array<Pair<Int, Any>>,
        targetClass: Class<*>
    ) {
        val list = expectedValues.map {
            PacketElementValue(
                elementIndex = it.first, // index
                value = it.second        // value
            )
        }

        var matcher = matcherMap[protocolNumber]
        if (matcher == null) {
            matcher = ProtocolPacketMatcher(
                protocolNumber = protocolNumber
            )
            matcherMap[protocolNumber] = matcher
        }

        matcher.addMatcher(
            packetMatcher = PacketElementValueMatcherImpl(list.toTypedArray()),
            targetClass = targetClass
        )
    }


}
