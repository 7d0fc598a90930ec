/*
 * User event that tells the pipeline which kind of timeout fired.
 */
package ble.handler

class TimeoutEvent constructor(val action: TimeoutType)
