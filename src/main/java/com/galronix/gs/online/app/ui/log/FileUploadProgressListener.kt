/*
 * Upload callbacks: byte progress for each file, then a boolean result when the transfer ends.
 */
package com.galronix.gs.online.app.ui.log

import java.io.File

interface FileUploadProgressListener {

    /**
     * 可以在此接口中获取文件的上传进度
     */
    fun onFileTransformProgress(file: File, transform: Long, fileLen: Long)


    /**
     * 当文件传输结束后会回调此函数返回结果
     */
    fun onFileTransformResult(result: Boolean)
}
