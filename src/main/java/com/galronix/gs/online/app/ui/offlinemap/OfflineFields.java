/*
 * Keeps the flag process-wide in a static field, so any screen can set it without a reference to
 * the dialog.
 */
package com.galronix.gs.online.app.ui.offlinemap;

/**
 * Whether the saved offline maps changed since OfflineFieldsDialog last read them: 0 once it has
 * read them.
 */
public class OfflineFields {

    private static int state_changed = 0;

    public static void setState_changed(int state) {
        state_changed = state;
    }
}
