/*
 * Encodes and decodes a body listing FTP settings per module: one count byte, then for each entry
 * a module-type byte, four length bytes and four GBK strings (user name, password, firmware path,
 * data path). Decoding creates elements through ftpInfoStatusListClass() and fills them field by
 * field. Encoding walks ftpInfoStatusList in the same order, and bodyLen sums the same sizes. The
 * big- and little-endian variants match because no field is wider than one byte.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf
import java.nio.charset.Charset

/**
 * Every `!!` below assumes ftpInfoStatusList is assigned whenever ftpInfoStatusListLen() is above
 * zero.
 */
class FTPInfoStatusPacket_v2Impl : FTPInfoStatusPacket_v2() {


    /**
     * Uses the stored length fields, not the strings themselves. One module with lengths 2, 3, 4
     * and 0 gives 1 + 5 + 2 + 3 + 4 + 0 = 15, and no modules gives 1.
     */
    override fun bodyLen(): Int {
        var sum = 0

        sum += 1//numberOfModules
        for (i in 0 until ftpInfoStatusListLen()) {
            sum += 5//moduleType userNameLength passwordLength  firmwarePathLength  dataPathLength 1个字节
            sum += ftpInfoStatusList!![i].userNameLen()//userName
            sum += ftpInfoStatusList!![i].passwordLen()//password
            sum += ftpInfoStatusList!![i].firmwarePathLen()//firmwarePath
            sum += ftpInfoStatusList!![i].dataPathLen()//dataPath
        }

        return sum
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        numberOfModules = byteBuf.readUnsignedByte().toInt()
        // newInstance() creates each element reflectively, which is where the declared
        // IllegalAccessException and InstantiationException come from.
        ftpInfoStatusList = Array(ftpInfoStatusListLen()) { _->
            ftpInfoStatusListClass().newInstance()
        }
        for (i in 0 until ftpInfoStatusListLen()){
            ftpInfoStatusList!![i].moduleType = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].userNameLength = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].passwordLength = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].firmwarePathLength = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].dataPathLength = byteBuf.readUnsignedByte().toInt()

            // All five header bytes come before the strings, so every length is known before its
            // bytes are read, and readCharSequence throws if fewer bytes remain. Each assignment
            // runs the item's setter, which replaces the length just read with
            // ByteBufConverter.byteLength of the decoded text.
            ftpInfoStatusList!![i].userName = byteBuf.readCharSequence(ftpInfoStatusList!![i].userNameLen(),Charset.forName("GBK")).toString()
            ftpInfoStatusList!![i].password = byteBuf.readCharSequence(ftpInfoStatusList!![i].passwordLen(),Charset.forName("GBK")).toString()
            ftpInfoStatusList!![i].firmwarePath = byteBuf.readCharSequence(ftpInfoStatusList!![i].firmwarePathLen(),Charset.forName("GBK")).toString()
            ftpInfoStatusList!![i].dataPath = byteBuf.readCharSequence(ftpInfoStatusList!![i].dataPathLen(),Charset.forName("GBK")).toString()


        }





    }

    /**
     * Identical to decoderBigEndianBody, since single bytes and strings have no byte order.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        numberOfModules = byteBuf.readUnsignedByte().toInt()
        ftpInfoStatusList = Array(ftpInfoStatusListLen()) { _->
            ftpInfoStatusListClass().newInstance()
        }
        for (i in 0 until ftpInfoStatusListLen()){
            ftpInfoStatusList!![i].moduleType = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].userNameLength = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].passwordLength = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].firmwarePathLength = byteBuf.readUnsignedByte().toInt()
            ftpInfoStatusList!![i].dataPathLength = byteBuf.readUnsignedByte().toInt()

            ftpInfoStatusList!![i].userName = byteBuf.readCharSequence(ftpInfoStatusList!![i].userNameLen(),Charset.forName("GBK")).toString()
            ftpInfoStatusList!![i].password = byteBuf.readCharSequence(ftpInfoStatusList!![i].passwordLen(),Charset.forName("GBK")).toString()
             ftpInfoStatusList!![i].firmwarePath = byteBuf.readCharSequence(ftpInfoStatusList!![i].firmwarePathLen(),Charset.forName("GBK")).toString()
            ftpInfoStatusList!![i].dataPath = byteBuf.readCharSequence(ftpInfoStatusList!![i].dataPathLen(),Charset.forName("GBK")).toString()
        }
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // writeByte keeps only the low 8 bits, so the count and each length must be in 0–255 to
        // decode to the same values.
        byteBuf.writeByte(numberOfModules)
        for (i in 0 until ftpInfoStatusListLen()) {
            byteBuf.writeByte(ftpInfoStatusList!![i].moduleType)
            byteBuf.writeByte(ftpInfoStatusList!![i].userNameLength)
            byteBuf.writeByte(ftpInfoStatusList!![i].passwordLength)
            byteBuf.writeByte(ftpInfoStatusList!![i].firmwarePathLength)
            byteBuf.writeByte(ftpInfoStatusList!![i].dataPathLength)

            // Strings go out in GBK with no terminator, so the decoder can split them only if each
            // length byte equals its string's GBK byte count.
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].userName,Charset.forName("GBK"))
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].password,Charset.forName("GBK"))
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].firmwarePath,Charset.forName("GBK"))
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].dataPath,Charset.forName("GBK"))



        }


    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(numberOfModules)
        for (i in 0 until ftpInfoStatusListLen()) {
            byteBuf.writeByte(ftpInfoStatusList!![i].moduleType)
            byteBuf.writeByte(ftpInfoStatusList!![i].userNameLength)
            byteBuf.writeByte(ftpInfoStatusList!![i].passwordLength)
            byteBuf.writeByte(ftpInfoStatusList!![i].firmwarePathLength)
            byteBuf.writeByte(ftpInfoStatusList!![i].dataPathLength)

            byteBuf.writeCharSequence(ftpInfoStatusList!![i].userName,Charset.forName("GBK"))
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].password,Charset.forName("GBK"))
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].firmwarePath,Charset.forName("GBK"))
            byteBuf.writeCharSequence(ftpInfoStatusList!![i].dataPath,Charset.forName("GBK"))

        }
    }
}
