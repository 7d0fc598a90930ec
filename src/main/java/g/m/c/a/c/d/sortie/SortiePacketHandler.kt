package g.m.c.a.c.d.sortie

import com.galronix.gs.online.lib.protocol.packet.BasePacket
import uav.control.UavController

/**
 * Implementations receive every packet for one controller and may suspend while handling it.
 */
interface SortiePacketHandler {
    /**
     * 处理数据包
     * @param controller UavController
     * @param packet BasePacket
     */
    suspend fun acceptPacket(controller: UavController, packet: BasePacket)
}
