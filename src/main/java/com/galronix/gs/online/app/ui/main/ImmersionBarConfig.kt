/*
 * Status bar style for ImmersionBar: a black background with light, non-dark icons and text.
 */
package com.galronix.gs.online.app.ui.main

import com.galronix.gs.online.app.R
import com.gyf.immersionbar.ImmersionBar

private object ImmersionBarConfig : (ImmersionBar) -> Unit {
    override fun invoke(bar: ImmersionBar) {
        bar.statusBarColor(R.color.black)
        bar.statusBarDarkFont(false)
    }

}
