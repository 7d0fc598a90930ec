/*
 * Selects which of two destinations StorageTargetAction and UploadStorageAction describe.
 */
package app.upload.action

enum class StorageTarget {
    //临时存本地
    TEMPORARY_LOCAL,

    //上传日志
    UPLOAD_LOG
}
