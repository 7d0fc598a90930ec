/*
 * Plain holder for two border indices and an integer type, all zero by default.
 */
package com.galronix.app.gs.lib.routeplan.bean

class Hollway {
    var borderIndexA = 0
    var borderIndexB = 0
    var type = 0
}
