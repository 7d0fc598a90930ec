package com.galronix.gs.online.lib.protocol.packet

/**
 * Single-bit flags. Combine them with or and test them with and. GO_HOME_DISABLE or VISION_DISABLE
 * is 68.
 */
object FeatureAvailability {
    /**
     * APP has new version waiting for update
     */
    const val SOFTWARE_UPDATE_STATUS = 1
    /**
     * waiting to upload data
     */
    const val DATA_UPLOAD_STATUS = 1 shl 1
    /**
     * disable RTH
     */
    const val GO_HOME_DISABLE = 1 shl 2
    /**
     * disable guidance
     */
    const val GUIDANCE_DISABLE = 1 shl 3
    /**
     * disable normal landing
     */
    const val NORMAL_LANDING_DISABLE = 1 shl 4
    /**
     * disable Auto landing
     */
    const val AUTO_LANDING_DISABLE = 1 shl 5
    /**
     * disable vision
     */
    const val VISION_DISABLE = 1 shl 6
}
