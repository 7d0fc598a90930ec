/*
 * Callbacks from HandPaintSelectDialog when a route is chosen or closed.
 */
package com.galronix.gs.online.app.ui.route

import com.galronix.gs.online.lib.repository.bean.HandPaintRoute

interface OnHandPaintRouteSelectListener {
    fun onHandPaintRouteSelected(mLines:HandPaintRoute,position:Int)
    fun onCloseHandPaint()
}
