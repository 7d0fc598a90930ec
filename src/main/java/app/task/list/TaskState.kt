/*
 * Three task states whose ordinals toFilterCode maps to status filter codes.
 */
package app.task.list

enum class TaskState {
    ALL,
    WORKING,
    FINISH,
}
