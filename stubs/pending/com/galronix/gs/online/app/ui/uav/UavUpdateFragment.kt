// Stand-in, for as long as the drone management issue has not brought the real
// src/main/java/com/galronix/gs/online/app/ui/uav/UavUpdateFragment.kt into the build: CheckViewModel names
// its class. Delete this file when the real UavUpdateFragment joins the build.
package com.galronix.gs.online.app.ui.uav

import androidx.fragment.app.Fragment

class UavUpdateFragment : Fragment()
