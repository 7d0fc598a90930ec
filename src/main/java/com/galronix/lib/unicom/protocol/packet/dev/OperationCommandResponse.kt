package com.galronix.lib.unicom.protocol.packet.dev

/**
 * 工况查询命令响应类型
 * */
object OperationCommandResponse {

    /**
     * 0 接受指令
     * */
    const val accept = 0
    /**
     * 1 拒绝指令
     * */
    const val reject_device_not_ready = 1
    /**
     * 2 拒绝 指令执行条件不允许
     * */
    const val reject_command_not_allow = 2
    /**
     * 3 拒绝 参数信息非法
     * */
    const val reject_info_invalid = 3
    /**
     * 4 拒绝 内部数据错误
     * */
    const val reject_internal_data_error = 4
    /**
     * 254 指令无效
     * */
    const val command_invalid = 254
    /**
     * 255 指令暂不可用
     * */
    const val command_not_avail = 255
}
