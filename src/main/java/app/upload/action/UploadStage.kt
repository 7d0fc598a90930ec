/*
 * Enumerates transfer stages, from WiFi setup through download and upload to CANCEL and
 * CHANGE_LOCAL.
 */
package app.upload.action

/**
 * 传输阶段
 */

enum class UploadStage {

    //创建WiFi
    CREATE_WIFI,

    //连接WiFi
    CONNECT_WIFI,

    //数据准备
    DATA_PREPARE,
    DOWNLOAD,
    DOWNLOAD_FINISH,
    UPLOAD,
    UPLOAD_FINISH,
    UPLOAD_FAIL,

    //取消
    CANCEL,
    CHANGE_LOCAL
}
