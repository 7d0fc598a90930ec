/*
 * Declares a ViewModel subclass with no state or methods of its own.
 */
package com.galronix.gs.online.app.ui.panel

import androidx.lifecycle.ViewModel

class PanelViewModel : ViewModel()
