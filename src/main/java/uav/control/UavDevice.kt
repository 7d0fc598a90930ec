/*
 * Combines UavStatus with the flight and system command interfaces into a single device type. It
 * declares no members of its own.
 */
package uav.control

import app.uav.command.FlightCommandSource
import app.uav.command.SystemCommandHandler
import app.uav.command.SystemCommandProvider
import app.uav.command.SystemCommandRequester
import app.uav.command.SystemCommandSource

interface UavDevice :
    UavStatus,
    FlightCommandSource,
    SystemCommandProvider,
    SystemCommandHandler,
    SystemCommandSource,
    SystemCommandRequester
