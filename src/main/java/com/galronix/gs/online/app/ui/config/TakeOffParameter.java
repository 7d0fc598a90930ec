/*
 * Holds one take-off check row: the icon, name and unit string resource ids plus the displayed
 * value text, all of which can be changed through setters.
 */
package com.galronix.gs.online.app.ui.config;

/**
 * 视图类，用于表示起飞页面检查参数项的视图数据
 *
 */
public class TakeOffParameter {
    private int icResId;
    private int nameResId;
    private int unitResId;
    /**
     * Plain text; when unitResId is not 0, TakeOffParameterAdapter passes it as the argument of
     * the unit format string.
     */
    private String value;

    public TakeOffParameter(int icResId , int nameResId , int unitResId , String value) {
        this.icResId = icResId;
        this.nameResId = nameResId;
        this.unitResId = unitResId;
        this.value = value;
    }

    public int getIcResId() {
        return icResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getUnitResId() {
        return unitResId;
    }

    public String getValue() {
        return value;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setUnitResId(int unitResId) {
        this.unitResId = unitResId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
