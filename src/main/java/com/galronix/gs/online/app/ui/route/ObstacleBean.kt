/*
 * Mutable holder of one obstacle's type, index, first coordinate and points.
 */
package com.galronix.gs.online.app.ui.route

class ObstacleBean {
    var obstacleType =0
    var obstacleindex =0
    var firstLatitude = 0.0
    var firstLongitude = 0.0
    var pointsNum =0
    var points: java.util.ArrayList<RefLatLng>?=null
}
