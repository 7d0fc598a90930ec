/*
 * Total count plus a list of TaskInfo that starts empty, not null.
 */
package com.galronix.gs.online.lib.repository.bean

class TaskListResult {
    var total: Int = 0
    var list = ArrayList<TaskInfo>()
}
