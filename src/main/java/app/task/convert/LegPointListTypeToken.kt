/*
 * Captures ArrayList<LegPoint> as a full runtime type for Gson.
 */
package app.task.convert

import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.google.gson.reflect.TypeToken

class LegPointListTypeToken : TypeToken<ArrayList<LegPoint>>()
