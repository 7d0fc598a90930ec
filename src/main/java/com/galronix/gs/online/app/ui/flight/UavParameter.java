/*
 * Holds one flight parameter row: its type, name and icon resource ids, an optional value and an
 * optional unit resource id. Each of the four constructors fills a different subset of these
 * fields. Any field a constructor skips keeps its Java default, which is 0 for the ids and null
 * for value.
 */
package com.galronix.gs.online.app.ui.flight;

/**
 * 视图类，表示无人机飞行参数
 *
 */
public class UavParameter {
    private UavParameterType type;
    private int nameResId;
    private int icResId;
    private String value;
    private int valueUnitResId;

    /**
     * Sets only the type, name and icon, so value stays null and valueUnitResId stays 0 until the
     * setters are used.
     */
    public UavParameter(UavParameterType type , int nameResId , int icResId) {
        this.type = type;
        this.nameResId = nameResId;
        this.icResId = icResId;
    }

    public int getIcResId() {
        return icResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public UavParameterType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getValueUnitResId() {
        return valueUnitResId;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setType(UavParameterType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueUnitResId(int valueUnitResId) {
        this.valueUnitResId = valueUnitResId;
    }

    /**
     * 第1种无人机参数构造函数
     *
     * @param type       参数类型
     * @param nameResId  名称的资源id
     * @param value      参数的值
     */
    public UavParameter(UavParameterType type , int nameResId , String value) {
        // Neither an icon nor a unit is given here, so icResId and valueUnitResId both stay 0.
        this.type = type;
        this.nameResId = nameResId;
        this.value = value;
    }

    /**
     * 第2种无人机飞行参数构造函数
     *
     * @param type        参数类型
     * @param nameResId   名称的资源id
     * @param icResId     参数图标的资源id
     * @param unitResId   单位的资源id
     * @param value       参数的值
     */
    public UavParameter(UavParameterType type , int nameResId , int icResId , int unitResId , String value) {
        // This is the only constructor that fills every field.
        this.type = type;
        this.nameResId = nameResId;
        this.icResId = icResId;
        this.valueUnitResId = unitResId;
        this.value = value;
    }

    /**
     * 第3种无人机飞行参数构造函数
     *
     * @param type        参数类型
     * @param nameResId   名称的资源id
     * @param unitResId   所在单位的资源id
     * @param value       参数的值
     */
    public UavParameter(UavParameterType type , int nameResId , int unitResId , String value) {
        // This constructor is told apart from the three-int one by its String parameter; here the
        // third int is a unit, not an icon, so icResId stays 0.
        this.type = type;
        this.nameResId = nameResId;
        this.valueUnitResId = unitResId;
        this.value = value;
    }
}
