/*
 * Lists ten kinds of flight-parameter sets: day, night, centrifuge, MIWUJI and AGV variants.
 */
package com.galronix.gs.online.lib.repository.bean

enum class FlightParamsType {
    DAY,
    NIGHT,
    DAY_CENTRIFUGE_V3,
    NIGHT_CENTRIFUGE_V3,
    MIWUJI,
    MIWUJI_V1,
    MIWUJI_V2,
    MIWUJI_V3,
    AGV_DAY,
    AGV_NIGHT
}
