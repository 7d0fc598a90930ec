package app.xlog

import androidx.appcompat.app.AppCompatDelegate

object AppSettings {

    fun ignoreLevel(level: Int) {}

    fun ignoreFlag(flagS: Boolean) {}

    /** Operation speed (m/s) of the current flight params. */
    var ratio = 0.0f

    /** Speed type of the current field (SpeedTypeResolver.getSpeedType): 0, 1 or 2; above 0 allows high speed. */
    var levelCount = 0

    val isReady: Boolean
        get() = (levelCount > 0 && ratio > 5.0f)

    var flagA = false
    /** The aircraft has the night light system (firmware nightFlightSystem == 1). */
    var isNightLightMode = false
    /** Obstacle avoidance is on (operation mode bit 2). */
    var isAvoidance = true
    var flagD = false
    var flagE = false
    var flagF = false
    var flagG = true
    /** The aircraft firmware update dialog has been shown in this run. */
    var isUpdateDialogShown = false
    var flagK = false
    /** Test switch (TestActivity): apply the northeast rules wherever the phone is. */
    var forceNorthEast = false
    var flagM = false

    val regionNames = arrayOf("黑龙江省", "吉林省", "辽宁省", "厄瓜多尔", "Ecuador", "ecuador", "ECUADOR")

    /** The last location fix lies in regionNames (province or country), or forceNorthEast was on; set by LocationManager2. */
    var isInNortheastRegion = false

    /** Northeast speed and night-light rules apply: in the region, or forced. */
    val isNortheast: Boolean
        get() = isInNortheastRegion || forceNorthEast

    /** Night mode is on: set on the aircraft and shown in the drawer's night mode item. */
    var isNightMode = false

    /** Night mode is switched on with the alternate command (system command 16) instead of 3. */
    var alternateNightMode = false

    /** The operation speed warning uses operation height x 2.7 instead of 5 m/s as the limit. */
    var speedLimitByHeight = false

    /** The main map has loaded; navigation to a field waits for it. */
    var isMapLoaded = false

    /**
     * The mission restore check is still to run: set when the app (its process) starts, cleared by
     * the work orders screen on the first flight info of a drone with a task.
     */
    var isRestorePending = true

    /** A mission is being restored: requirement -> field -> panel -> flight screen; the panel clears it. */
    var isMissionRestore = false

    /** The restored mission's field is to open its panel at once (FieldFragment); the panel clears it. */
    var isHasPlot = false

    /** The restored mission's panel is to open on the flight screen; the panel clears it. */
    var navigateToFlight = false

    /** Debug mode (NetworkSwitchActivity, TestActivity); loaded at start from the "versionMatch" pref. */
    var debugMode = false

    /** The app runs in offline mode (OfflineManager.setMode). */
    var isOfflineMode = false

    /** Switches the app's dark theme on or off. */
    fun select(darkTheme: Boolean) {
        AppCompatDelegate.setDefaultNightMode(
            if (darkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
