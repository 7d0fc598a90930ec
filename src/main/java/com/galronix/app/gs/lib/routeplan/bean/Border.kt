package com.galronix.app.gs.lib.routeplan.bean

/**
 * An entry of an AB field's border list (ABParams.list, read by Gson from the field's paramJson);
 * nothing reads its parts.
 */
class Border
