/*
 * Declares a file-private request code, 0x01, for permission requests.
 */
package com.galronix.gs.online.app.ui.main

private const val PERMISSION_REQUEST_CODE = 0x01
