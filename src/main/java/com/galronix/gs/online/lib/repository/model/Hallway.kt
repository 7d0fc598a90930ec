/*
 * A plain mutable holder for a hallway's index, type and two border indexes, all starting at 0.
 */
package com.galronix.gs.online.lib.repository.model

class Hallway{
    var hallwayIndex=0

    var hallwayType=0

    var borderIndexA=0

    var borderIndexB=0
}
