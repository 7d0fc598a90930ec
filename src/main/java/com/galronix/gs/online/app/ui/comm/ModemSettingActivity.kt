package com.galronix.gs.online.app.ui.comm

/**
 * Device kind codes shared by the comm screens; SVY is 1 and BS is 2.
 */
const val SVY = 1

const val BS = 2
