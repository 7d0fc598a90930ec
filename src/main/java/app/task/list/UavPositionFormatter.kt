/*
 * Turns a UAV position into one comma-separated line of eight fields, in a fixed order.
 */
package app.task.list

import com.galronix.gs.online.lib.repository.model.UavPosition

object UavPositionFormatter : (UavPosition) -> CharSequence {

    override fun invoke(position: UavPosition): CharSequence {
        return buildString {
            append(position.latitude).append(',')
            append(position.longitude).append(',')
            append(position.sprayStatus).append(',')
            append(position.operationState).append(',')
            // The fifth field is always the literal 1 and does not come from the position.
            append(1).append(',')
            append(position.sortieCode).append(',')
            append(position.speed).append(',')
            append(position.spot)
        }
    }
}
