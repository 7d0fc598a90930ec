/*
 * Values of the messageType field; Parser uses them to choose each packet's model class.
 */
package com.galronix.biz.offline.protocol

object MessageType{
    //可以接收数据
    val READY = "ready"
    //发送需求文档
    val REQUIREMENT = "requirement"
    //发送需求文档来的地块数据
    val FIELD = "field"
    //发送需求文档来的地块数据，应答提示
    val FIELD_ACK = "field_ack"
    //发送需求文档，应答提示
    val REQUIREMENT_ACK = "requirement_ack"
}
