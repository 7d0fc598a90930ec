/*
 * Holds the fields of an operation status message on top of BasePacket and fixes messageType to
 * OPERATION_STATUS at construction. The getters ending in Name, and requerstString, turn raw
 * numbers into text: the raw value in hex or decimal, then a label in parentheses. Requests are
 * packed into requestArray as numOfReq code/reason pairs. requests unpacks them into RequestInfo
 * objects, and requerstString formats those through getRequestName and getRequestReasonName.
 * numOfReq and requestArray must agree before either getter is read.
 */
package com.galronix.gs.online.lib.protocol.packet

abstract class OperationStatusPacket : BasePacket()
{
    var missionStatus: Int = 0
    var state: Int = 0
    var featureAvailability: Int = 0
    var flightReadiness: Int = 0
    var operationStatus: Int = 0
    /**
     * operationModeName decodes the same 0x1, 0x2 and 0x4 bits that OperationMode defines.
     */
    var operationMode: Int = 0
    var missionId: Long = 0
    var warning: Int = 0

     /**
      * Count of code/reason pairs in requestArray; requests reads 2 * numOfReq entries, so
      * requestArray must be at least that long first.
      */
     var numOfReq: Int = 0

    init
    {
        // Runs before any subclass body, so every instance starts with OPERATION_STATUS without
        // callers assigning it.
        messageType = MessageType.OPERATION_STATUS
    }

    /**
     * Formats one request code as hex with a label, e.g. 0x20 gives "0x20(Go home)". A code with
     * more than one bit set, or an unlisted bit such as 0x4000, gets "Unknown".
     */
    private fun getRequestName(code: Int): String
    {
        val requestName: String = when(code)
        {
            0x0001 -> "Mission"
            0x0002 -> "Take Off"
            0x0004 -> "Land"
            0x0008 -> "Guidance"
            0x0010 -> "Resume"
            0x0020 -> "Go home"
            0x0040 -> "Manual"
            0x0080 -> "Mission Recovery"
            0x0100 -> "Spray Air Test"
            0x0200 -> "TP Confirmati On"
            0x0400->"Change Main Battery"
            0x0800->"Clean Camera"
            0x1000->"Clean DS Sensor"
            0x2000->"Clean Height Sensor"
            0x10000->"Compass Calibration"
            0x20000->"Camera Calibration File Request"
            else -> "Unknown"
        }
        return "0x" + code.toString(16) + "(" + requestName + ")"
    }

    /**
     * Picks the reason table by request code. Only 0x4, 0x8, 0x20 and 0x400 have tables; any other
     * request yields "Regular Reason" whatever the reason. Example: request 0x4 with reason 3
     * gives "3(Emergency Landing)", and reason 9 there gives "9(Unknown Reason)".
     */
    private fun getRequestReasonName(requestCode: Int, reasonCode: Int): String
    {
        var reasonName: String = when(requestCode)
        {
            0x0004 ->
            {
                when(reasonCode)
                {
                    1 -> "Regular Landing"
                    2 -> "Fault Landing"
                    3 -> "Emergency Landing"
                    4->"Force Landing Confirm"
                    else -> "Unknown Reason"
                }
            }
            0x0020 ->
            {
                when(reasonCode)
                {
                    1 -> "Complete Ission"
                    2 -> "Tank Empty"
                    3 -> "Low Power"
                    4 -> "Fault Level 1"
                    5 -> "Safe Go Home"
                    6 -> "reached Limit Height"
                    else -> "Unknown Reason"
                }
            }
            0x0400->{
                when(reasonCode)
                {
                    1 -> "Battery voltage is too low to operate"
                    2 -> "Battery temperature is too high to operate"
                    3 -> "Battery fault"
                    else -> "Unknown Reason"
                }
            }
            0x0008->{
                when(reasonCode)
                {
                    1 -> "Blockage"
                    2 -> "Too High"
                 else -> "Unknown Reason"
                }

            }
            else -> "Regular Reason"
        }

        return reasonCode.toString() + "(" + reasonName + ")"
    }

    /**
     * Renders state in decimal with a label, e.g. 7 gives "7(Cruise)"; anything outside 0 to 11 is
     * "Unknown".
     */
    val stateName: String
        get()
        {
            val value:String = when (state)
            {
                0 -> "Idle"
                1 -> "Init"
                2 -> "Ready"
                3 -> "Update Mission"
                4 -> "Mission Ready"
                5 -> "Flight Ready"
                6 -> "Take Off"
                7 -> "Cruise"
                8 -> "Landing"
                9 -> "Fault"
                10 -> "Emergency"
                11 -> "Manual Control"
                else -> "Unknown"
            }
            return state.toString() + "(" + value + ")"
        }

    /**
     * Matches missionStatus as a whole value, not as bits: 0x3, with both flags set, gives
     * "0x3(Unknown)".
     */
    val missionStatusName: String
        get()
        {
            val value:String = when (missionStatus)
            {
                0x000001-> "Mission Loaded"
                0x000002 -> "Mission Valid"
                else -> "Unknown"
            }
            return "0x" + missionStatus.toString(16) + "(" + value + ")"
        }

    /**
     * Each test masks one bit and compares with that bit's value, so a label is added whenever its
     * bit is set. Example: 0x41 gives "0x41(Software Update Status,Vision Disable)", 0x5 gives
     * "0x5(Software Update Status,Go Home Disable,)", and 0x80, with no labelled bit, gives just
     * "0x80".
     */
    val featureAvailabilityName: String
        get()
        {
            val builder = StringBuilder()
            if (featureAvailability and 0x00001 == 1)
                builder.append("Software Update Status,")
            if (featureAvailability and 0x000002 == 2)
                builder.append("Data Upload Status,")
            if (featureAvailability and 0x000004 == 4)
                builder.append("Go Home Disable,")
            if (featureAvailability and 0x000008 == 8)
                builder.append("Guidance Disable,")
            if (featureAvailability and 0x000010 == 16)
                builder.append("Normal Landing Disable,")
            if (featureAvailability and 0x000020 == 32)
                builder.append("Auto Landing Disable,")
            if (featureAvailability and 0x000040 == 64)
                builder.append("Vision Disable")

            return when
            {
                builder.isEmpty() -> "0x" + featureAvailability.toString(16)
                else -> "0x" + featureAvailability.toString(16) + "(" + builder + ")"
            }
        }

    /**
     * Labels only bits 0x1 to 0x4, e.g. 0x3 gives "0x3(Night Mode,Avoidance,)". When none of those
     * three is set, the result is the fixed text "0x0", whatever other bits hold, so 0x300 also
     * gives "0x0".
     */
    val operationModeName: String
        get()
        {
            val builder = StringBuilder()
            if (operationMode and 0x000001 == 1)
                builder.append("Night Mode,")
            if (operationMode and 0x000002 == 2)
                builder.append("Avoidance,")
            if (operationMode and 0x000004 == 4)
                builder.append("Spray Degradation")

            return when
            {
                builder.isEmpty() -> "0x0"
                else -> "0x" + operationMode.toString(16) + "(" + builder + ")"
            }
        }

    /**
     * Flat request list: entry 2j is the code and entry 2j+1 the reason for pair j;
     * getRequestLength gives the length that matches numOfReq.
     */
    var requestArray: IntArray = IntArray(0)

    /**
     * Writes each pair as "[name,reason] | " inside braces. Example: one request 0x4 with reason 1
     * gives "{[0x4(Land),1(Regular Landing)] | }", and no requests gives "{}".
     */
    val requerstString: String
        get()
        {
            val builder = StringBuilder("{")
            for (request in requests)
            {
                builder.append("[" + getRequestName(request.request) + "," + getRequestReasonName(request.request, request.requestReason) + "] | ")
            }
            builder.append("}")
            return when
            {
                builder.isEmpty() -> "{[]}"
                else -> builder.toString()
            }
        }

    /**
     * Built anew on each read from requestArray and numOfReq, so changes to the returned list do
     * not reach the packet. Throws ArrayIndexOutOfBoundsException if requestArray has fewer than 2
     * * numOfReq entries.
     */
    val requests: ArrayList<RequestInfo>
        get()
        {
            val requestArrayList = ArrayList<RequestInfo>()
            for (j in 0 until numOfReq)
            {
                // Request codes and reasons are stored as consecutive pairs
                requestArrayList.add(RequestInfo(requestArray[j * 2], requestArray[j * 2 + 1]))
            }

            return requestArrayList
        }

    fun getRequestLength(): Int
    {
       // Two ints per request, e.g. 3 requests need 6 entries.
       return 2 * numOfReq
    }
}
