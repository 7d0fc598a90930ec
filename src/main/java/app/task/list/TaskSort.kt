/*
 * An immutable value that pairs an index and a flag with sort field and sort rule strings.
 */
package app.task.list

data class TaskSort(val index: Int, val tag: Boolean, val sortField: String, val sortRule: String)
