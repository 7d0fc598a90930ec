/*
 * Integer result codes from an SDK API. Zero and the positive values report success or progress,
 * and negative values report errors, grouped mostly by their hundreds. Groups are not always in
 * numeric order, so check the whole object before taking a value.
 */
package com.galronix.gs.online.lib.protocol.packet.baseStation

object BaseStationErrorCode {
    // SDK API 返回码
    const val QXWZ_SDK_STAT_UNKNOWN = 999
    /**
     * Zero is not the only non-negative value: 101, 102 and 201 are also listed here, so a test of
     * the form value >= 0 also accepts them.
     */
    const val QXWZ_SDK_STAT_OK = 0
    const val QXWZ_SDK_STAT_CAP_START_SUCC = 101
    const val QXWZ_SDK_STAT_CAP_ACT_SUCC = 102
    const val QXWZ_SDK_STAT_AUTH_SUCC = 201
    const val QXWZ_SDK_ERR_UNKNOWN = -999

    // SDK 通用错误码
    const val QXWZ_SDK_ERR_FAIL = -1
    const val QXWZ_SDK_ERR_INVALID_PARAM = -2
    const val QXWZ_SDK_ERR_INVALID_CONFIG = -3
    const val QXWZ_SDK_ERR_NOT_INITED = -4
    const val QXWZ_SDK_ERR_NOT_AUTHED = -5
    const val QXWZ_SDK_ERR_NOT_STARTED = -6
    const val QXWZ_SDK_ERR_AUTHING = -7
    const val QXWZ_SDK_ERR_STARTING = -8
    const val QXWZ_SDK_ERR_ALREADY_INITED = -9
    const val QXWZ_SDK_ERR_ALREADY_AUTHED = -10
    const val QXWZ_SDK_ERR_ALREADY_STARTED = -11
    const val QXWZ_SDK_ERR_GETTING_COORD_SYS = -12
    const val QXWZ_SDK_ERR_SETTING_COORD_SYS = -13
    const val QXWZ_SDK_ERR_QUERYING_EXEC_STRATEGY = -14
    const val QXWZ_SDK_ERR_INVALID_SERV_CONF = -15
    const val QXWZ_SDK_ERR_INVALID_OSS_CONF = -16
    const val QXWZ_SDK_ERR_INVALID_BDS3_FMT_CONF = -17
    const val QXWZ_SDK_ERR_INVALID_BROADCAST_INTERVAL = -18
    const val QXWZ_SDK_ERR_ACTIVATING = -19
    const val QXWZ_SDK_ERR_RESUMING_DSK = -20

    // SDK 鉴权/DSK 错误码
    const val QXWZ_SDK_ERR_AUTH_FAIL = -301
    const val QXWZ_SDK_ERR_NO_AVAIL_ACC = -302
    const val QXWZ_SDK_ERR_MANUAL_BIND_REQUIRED = -303
    const val QXWZ_SDK_ERR_ACC_BEING_PROCESSED = -304
    const val QXWZ_SDK_ERR_UNMATCH_DID_DSK = -305
    const val QXWZ_SDK_ERR_DSK_NOT_EXIST = -306
    const val QXWZ_SDK_ERR_ACC_NOT_BIND = -307
    const val QXWZ_SDK_ERR_ACC_EXPIRED = -308
    const val QXWZ_SDK_ERR_ACC_NOT_ENOUGH = -309
    const val QXWZ_SDK_ERR_ACC_UNSUPPORT_OP = -310
    const val QXWZ_SDK_ERR_INVAL_KEY = -311
    const val QXWZ_SDK_ERR_ACC_INACTIVE = -312
    const val QXWZ_SDK_ERR_ACC_DUPLICATED = -313
    const val QXWZ_SDK_ERR_LOCAL_AUTH_FAIL = -314

    // SDK 网络错误码
    const val QXWZ_SDK_ERR_NETWORK_UNAVAILABLE = -101

    // SDK 服务 API 错误码
    const val QXWZ_SDK_ERR_CALL_API_FAIL = -401
    const val QXWZ_SDK_ERR_INVAL_API_RESP = -402

    // SDK 能力激活，GGA 上送相关错误码
    const val QXWZ_SDK_ERR_CAP_START_FAIL = -203
    const val QXWZ_SDK_ERR_CAP_GET_CONF_FAIL = -204
    const val QXWZ_SDK_ERR_CAP_NOT_FOUND = -205
    const val QXWZ_SDK_ERR_CAP_NOT_IN_SERVICE = -206
    const val QXWZ_SDK_ERR_CAP_MANUAL_ACT_REQUIRED = -207
    const val QXWZ_SDK_ERR_CAP_ACT_ON_TERM_REQUIRED = -208
    const val QXWZ_SDK_ERR_CAP_ALREADY_ACTIVATED = -209
    const val QXWZ_SDK_ERR_CAP_CANNOT_ACT_ON_TERM = -210
    const val QXWZ_SDK_ERR_CAP_SYSTEM_ERROR = -211
    const val QXWZ_SDK_ERR_CAP_NOT_INCLUDE = -212
    const val QXWZ_SDK_ERR_CAP_PAUSE = -213
    const val QXWZ_SDK_ERR_CAP_ACT_FAIL = -214
    const val QXWZ_SDK_ERR_CAP_DISABLED = -218
    const val QXWZ_SDK_ERR_CAP_EXPIRED = -217
    const val QXWZ_SDK_ERR_CAP_INACTIVE = -216
    const val QXWZ_SDK_ERR_INVALID_GGA = -202
    const val QXWZ_SDK_ERR_GGA_OUT_OF_SERVICE_AREA = -201
    const val QXWZ_SDK_ERR_GGA_OUT_OF_CONTROL_AREA = -215

    // SDK 基础服务错误码
    const val QXWZ_SDK_ERR_SERV_FAULT = -506
    const val QXWZ_SDK_ERR_INTERNAL_ERROR = -505
    const val QXWZ_SDK_ERR_OUT_OF_MEMORY = -501
    const val QXWZ_SDK_ERR_OUT_OF_STORAGE = -502
    const val QXWZ_SDK_ERR_FILE_NOT_FOUND = -503
    const val QXWZ_SDK_ERR_FILE_NO_ACCESS = -504
    const val QXWZ_SDK_ERR_NOSR_SERVICE_STOP = -507

    // SDK 强服务状态定义
    const val QXWZ_SDK_ERR_NO_STRATEGY_FOUND = -801
    const val QXWZ_SDK_ERR_DSK_CHECK_FAIL = -802

    // SDK 解密模块错误码定义
    const val QXWZ_SDK_ERR_DEC_INIT_FAIL = -601
    const val QXWZ_SDK_ERR_DEC_INVALID_DATA = -602
    const val QXWZ_SDK_ERR_DEC_DECODE_FAIL = -603
    const val QXWZ_SDK_ERR_DEC_CRC_CHECK_FAIL = -604
    const val QXWZ_SDK_ERR_DEC_DECRYPT_FAIL = -605
    const val QXWZ_SDK_ERR_DEC_XOR_CHECK_FAIL = -606
    const val QXWZ_SDK_ERR_DEC_INTERNAL_ERR = -607
    const val QXWZ_SDK_ERR_DEC_INVALID_KEY = -608
    const val QXWZ_SDK_ERR_DEC_GET_KEY_FAIL = -609

    /**
     * -700 begins a separate -7xx range; -701 to -705 follow it with no gaps.
     */
    const val QXWZ_SDK_ERR_DEC_UNKNOWN = -700
    const val QXWZ_SDK_ERR_ALG_INST_FAIL = -701
    const val QXWZ_SDK_ERR_ALG_UNINST_FAIL = -702
    const val QXWZ_SDK_ERR_ALG_START_FAIL = -703
    const val QXWZ_SDK_ERR_ALG_STOP_FAIL = -704
    const val QXWZ_SDK_ERR_ALG_DECRYPT_FAIL = -705
}
