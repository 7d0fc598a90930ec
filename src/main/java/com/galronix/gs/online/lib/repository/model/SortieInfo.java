/*
 * Serializable record of one sortie's figures: sprayed area, enter/exit and flight speeds,
 * distance, heights, flight time, flow and turn flow rate, gap, mist level, start and end times
 * and a uav alias. Each value is an unparsed String with a pass-through getter and setter.
 * TaskReportInfo holds these records in its sortieList array, and that array can go through
 * default Java serialization only because this class is Serializable.
 */
package com.galronix.gs.online.lib.repository.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes earlier serialized instances fail to load with an
 * InvalidClassException.
 */
public class SortieInfo implements Serializable{
    /**
     * All fields are Strings, so units and number formats are whatever the producer wrote; nothing
     * here converts, validates or range-checks them.
     */
    private String areaSprayon;
    private String enterExitSpeed;
    private String flightDistance;
    private String flightHeight;
    private String flightTime;
    private String flow;
    private String flowRate;
    private String flySpeed;
    /**
     * gap and mistLevel have namesakes in TaskReportInfo; the copies are independent and nothing
     * keeps them in step.
     */
    private String gap;
    private String mistLevel;
    /**
     * Start and end times are separate strings; no ordering between them is checked, and
     * flightTime is not derived from them.
     */
    private String sortieEndTime;
    private String sortieStartTime;
    private String takeOffHeight;
    private String turnFlowRate;
    /**
     * uavAlias is the only field here that names the aircraft; nothing links a sortie to it beyond
     * this string.
     */
    private String uavAlias;

    public String getAreaSprayon() {
        return areaSprayon;
    }

    public String getEnterExitSpeed() {
        return enterExitSpeed;
    }

    public String getFlightDistance() {
        return flightDistance;
    }

    public String getFlightHeight() {
        return flightHeight;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public String getFlow() {
        return flow;
    }

    public String getFlowRate() {
        return flowRate;
    }

    public String getFlySpeed() {
        return flySpeed;
    }

    public String getGap() {
        return gap;
    }

    public String getMistLevel() {
        return mistLevel;
    }

    public String getSortieEndTime() {
        return sortieEndTime;
    }

    public String getSortieStartTime() {
        return sortieStartTime;
    }

    public String getTakeOffHeight() {
        return takeOffHeight;
    }

    public String getTurnFlowRate() {
        return turnFlowRate;
    }

    public String getUavAlias() {
        return uavAlias;
    }

    public void setAreaSprayon(String areaSprayon) {
        this.areaSprayon = areaSprayon;
    }

    public void setEnterExitSpeed(String enterExitSpeed) {
        this.enterExitSpeed = enterExitSpeed;
    }

    public void setFlightDistance(String flightDistance) {
        this.flightDistance = flightDistance;
    }

    public void setFlightHeight(String flightHeight) {
        this.flightHeight = flightHeight;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setFlowRate(String flowRate) {
        this.flowRate = flowRate;
    }

    public void setFlySpeed(String flySpeed) {
        this.flySpeed = flySpeed;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public void setMistLevel(String mistLevel) {
        this.mistLevel = mistLevel;
    }

    public void setSortieEndTime(String sortieEndTime) {
        this.sortieEndTime = sortieEndTime;
    }

    public void setSortieStartTime(String sortieStartTime) {
        this.sortieStartTime = sortieStartTime;
    }

    public void setTakeOffHeight(String takeOffHeight) {
        this.takeOffHeight = takeOffHeight;
    }

    public void setTurnFlowRate(String turnFlowRate) {
        this.turnFlowRate = turnFlowRate;
    }

    public void setUavAlias(String uavAlias) {
        this.uavAlias = uavAlias;
    }
}
