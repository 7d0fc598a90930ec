/*
 * Holds the state of one file transfer. Only progress has no default and must always be passed.
 */
package com.galronix.gs.online.app.ui.log

data class FileTransferProgress(
        val transfer: Long = 0,  //已传输字节长度
        val total: Long = 0,     //总字节长度
        val progress: Int,        //进度百分比
        val speed: Long = 0,      //传输速度
        val fileName:String =""  //文件名
)
