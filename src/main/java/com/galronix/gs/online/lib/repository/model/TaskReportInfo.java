/*
 * Serializable report for one task. It holds location (province, city, district), field and crop
 * details, operator and service names, spray settings, an array of SortieInfo records and
 * task-wide totals. Most values are Strings; enableSpray and enableSprayTurn are primitive
 * booleans and sortieCount is an int. Every accessor passes its value straight through, so counts
 * and totals are whatever the producer supplied and are never recomputed here.
 */
package com.galronix.gs.online.lib.repository.model;

import java.io.Serializable;

/**
 * Default serialization writes sortieList element by element, which works because SortieInfo is
 * also Serializable; with no serialVersionUID declared, changing a field here or in SortieInfo
 * breaks loading of earlier stored reports.
 */
public class TaskReportInfo implements Serializable{
    private String city;
    private String cropName;
    private String cropShape;
    private String district;
    /**
     * enableSpray and enableSprayTurn default to false when never set, while enableSprayAvoidance
     * is a String that defaults to null, so the three spray switches are read in different ways.
     */
    private boolean enableSpray;
    private String enableSprayAvoidance;
    private boolean enableSprayTurn;
    private String fieldArea;
    private String fieldName;
    private String fieldType;
    private String gap;
    private String mistLevel;
    private String opName;
    private String province;
    private String serviceName;
    /**
     * sortieCount is a separate int defaulting to 0; it is not computed from sortieList, so
     * nothing keeps them equal, e.g. a count of 3 can sit beside a two-element array.
     */
    private int sortieCount;
    /**
     * Null until setSortieList is called; callers iterating it must check for null as well as
     * empty.
     */
    private SortieInfo[] sortieList;
    private String taskArea;
    /**
     * Sprayed area is split into auto and hand totals, both strings; nothing here adds them or
     * checks them against taskArea or the sortie areaSprayon values.
     */
    private String totalAreaSprayonAuto;
    private String totalAreaSprayonHand;
    private String totalFlightDistance;
    private String totalFlow;
    private String totalFlyTime;

    public String getCity() {
        return city;
    }

    public String getCropName() {
        return cropName;
    }

    public String getCropShape() {
        return cropShape;
    }

    public String getDistrict() {
        return district;
    }

    public boolean getEnableSpray() {
        return enableSpray;
    }

    public String getEnableSprayAvoidance() {
        return enableSprayAvoidance;
    }

    public boolean getEnableSprayTurn() {
        return enableSprayTurn;
    }

    public String getFieldArea() {
        return fieldArea;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getGap() {
        return gap;
    }

    public String getMistLevel() {
        return mistLevel;
    }

    public String getOpName() {
        return opName;
    }

    public String getProvince() {
        return province;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getSortieCount() {
        return sortieCount;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into a slot of the result changes
     * this report.
     */
    public SortieInfo[] getSortieList() {
        return sortieList;
    }

    public String getTaskArea() {
        return taskArea;
    }



    public String getTotalAreaSprayonAuto() {
        return totalAreaSprayonAuto;
    }

    public String getTotalAreaSprayonHand() {
        return totalAreaSprayonHand;
    }

    public String getTotalFlightDistance() {
        return totalFlightDistance;
    }

    public String getTotalFlow() {
        return totalFlow;
    }

    public String getTotalFlyTime() {
        return totalFlyTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setCropShape(String cropShape) {
        this.cropShape = cropShape;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEnableSpray(boolean enableSpray) {
        this.enableSpray = enableSpray;
    }

    public void setEnableSprayAvoidance(String enableSprayAvoidance) {
        this.enableSprayAvoidance = enableSprayAvoidance;
    }

    public void setEnableSprayTurn(boolean enableSprayTurn) {
        this.enableSprayTurn = enableSprayTurn;
    }

    public void setFieldArea(String fieldArea) {
        this.fieldArea = fieldArea;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public void setMistLevel(String mistLevel) {
        this.mistLevel = mistLevel;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSortieCount(int sortieCount) {
        this.sortieCount = sortieCount;
    }

    /**
     * Keeps the caller's array by reference; later changes the caller makes to its elements or
     * slots show up here and in serialized output.
     */
    public void setSortieList(SortieInfo[] sortieList) {
        this.sortieList = sortieList;
    }

    public void setTaskArea(String taskArea) {
        this.taskArea = taskArea;
    }

    public void setTotalAreaSprayonAuto(String totalAreaSprayonAuto) {
        this.totalAreaSprayonAuto = totalAreaSprayonAuto;
    }

    public void setTotalAreaSprayonHand(String totalAreaSprayonHand) {
        this.totalAreaSprayonHand = totalAreaSprayonHand;
    }

    public void setTotalFlightDistance(String totalFlightDistance) {
        this.totalFlightDistance = totalFlightDistance;
    }

    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public void setTotalFlyTime(String totalFlyTime) {
        this.totalFlyTime = totalFlyTime;
    }
}
