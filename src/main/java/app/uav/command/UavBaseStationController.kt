/*
 * Drives the UAV's base-station link. Each method builds a BaseStationCommandPacketImpl that
 * carries the device code and a command number, then sends it through
 * uav.sendMessageAwaitResponseAsync. The predicate accepts only a BaseStationInfoPacket whose
 * baseStationMode equals the command sent, so codes 1, 3, 4 and 0 each pair a request with its own
 * reply. The matched reply is cast and returned.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.BaseStationCommandPacketImpl
import uav.control.UavStatus
import uav.control.command.SystemCommandSource

class UavBaseStationController(private val uav: UavStatus) : SystemCommandSource {
    /**
    登录到基站
     */
    override suspend fun connectOnline(baseStationId: Int): BaseStationInfoPacket{
        val response = uav.sendMessageAwaitResponseAsync(
            BaseStationCommandPacketImpl().apply {
                // The labelled this reaches the controller's uav, because inside apply the
                // receiver is the packet.
                uavId = this@UavBaseStationController.uav.getTopicDeviceCode().toInt()
                command = 1
                // this.baseStationId names the packet's field, while the bare name on the right is
                // the method's parameter.
                this.baseStationId = baseStationId
            },
            predicate = {
                it is BaseStationInfoPacket && it.baseStationMode == 1
            }
        )

        // The predicate accepts only a BaseStationInfoPacket, so a matched reply passes this cast.
        return response as BaseStationInfoPacket
    }

    override suspend fun connectQX(userName: String): BaseStationInfoPacket {
        val response = uav.sendMessageAwaitResponseAsync(
            BaseStationCommandPacketImpl().apply {
                uavId = this@UavBaseStationController.uav.getTopicDeviceCode().toInt()
                command = 3
                // The length is the string's character count, set beside the name, so "pilot"
                // gives 5.
                this.userNameLength = userName.length
                this.userName = userName
            },
            predicate = {
                it is BaseStationInfoPacket && it.baseStationMode == 3
            }
        )

        return response as BaseStationInfoPacket
    }

    /**
     * 登录到移动4g端
     */
    override suspend fun connectDocomo(userName: String, password: String): BaseStationInfoPacket {
        val response = uav.sendMessageAwaitResponseAsync(
            BaseStationCommandPacketImpl().apply {
                uavId = this@UavBaseStationController.uav.getTopicDeviceCode().toInt()
                command = 4
                userNameLength = userName.length
                // Both lengths come from the same strings that are assigned below, so each length
                // matches the text it describes.
                passwordLength = password.length
                this.userName = userName
                this.password = password
            },
            predicate = {
                it is BaseStationInfoPacket && it.baseStationMode == 4
            }
        )

        return response as BaseStationInfoPacket
    }

    /**
     * 停止
     */
    override suspend fun disconnectBaseStation() : BaseStationInfoPacket{
        val response = uav.sendMessageAwaitResponseAsync(
            BaseStationCommandPacketImpl().apply {
                uavId = this@UavBaseStationController.uav.getTopicDeviceCode().toInt()
                // Stopping sends no station ID or credentials, only the UAV code and command 0.
                command = 0
            },
            predicate = {
                it is BaseStationInfoPacket && it.baseStationMode == 0
            }
        )

        return response as BaseStationInfoPacket
    }
}
