/*
 * Keeps the current upload stage together with the LogAction built for it. Assigning state
 * rebuilds actionHandler through createAction, using the current action target and logType.
 * uploadState is stored on its own, and changing it rebuilds nothing.
 */
package app.upload.action

import com.galronix.gs.online.app.ui.log.LogEnum

/**
 * 维护上传日志状态与对应的展示动作。
 *
 * @property action 外部指定的动作类型，用于在状态变化时重新装配绑定。
 * @property logType 日志类型，用于构建上传动作。
 * @param uploadState 初始上传状态。
 */
class UploadActionHolder(var action: StorageTarget, private val logType: LogEnum, uploadState: UploadStage) {
    // 上传流程状态，由外部单独更新
    var uploadState: UploadStage = uploadState

    // 当前展示状态，变化时重建对应的日志动作
    var state: UploadStage = uploadState
        set(state) {
            field = state
            // Assigning action alone does not refresh actionHandler. A new target takes effect at
            // the next state assignment, even one that repeats the same stage.
            actionHandler = createAction(state)
        }

    // 状态变化时重建对应的日志动作，避免逻辑散落在调用方
    var actionHandler: LogAction = createAction(uploadState)
        private set

    /**
     * 按状态创建动作。
     *
     * @param state 最新的上传流程状态。
     */
    fun createAction(state: UploadStage) : LogAction {
        // A when expression without else must cover every UploadStage, so each new stage needs a
        // branch here.
        return when (state) {
            UploadStage.CREATE_WIFI -> CreateWifiAction(action)
            UploadStage.CONNECT_WIFI -> ConnectWifiAction(action)
            UploadStage.DATA_PREPARE -> DataPrepareAction(action)
            UploadStage.DOWNLOAD -> UploadStorageAction(action)
            UploadStage.DOWNLOAD_FINISH -> StorageTargetAction(action)
            UploadStage.UPLOAD -> LogUploadAction(logType)
            UploadStage.UPLOAD_FINISH -> UploadFinishAction()
            UploadStage.UPLOAD_FAIL -> UploadFailAction()
            UploadStage.CANCEL -> CancelAction(action)
            UploadStage.CHANGE_LOCAL -> ChangeLocalAction()
        }
    }
}
