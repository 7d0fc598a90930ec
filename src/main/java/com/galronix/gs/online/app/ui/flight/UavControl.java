/*
 * Holds one flight control panel button: its type, separate icon resources for the enabled and
 * disabled states, a name resource, the enabled flag and an optional value string.
 */
package com.galronix.gs.online.app.ui.flight;

/**
 * 视图类，用于表示飞行页面无人机控制面板的项视图数据
 *
 */
public class UavControl {
    private UavControlType type;
    private int enableResId;
    private int disableResId;
    private int nameResId;
    /**
     * Decides which of enableResId or disableResId applies to the button; it can be changed later
     * through setEnable.
     */
    private boolean isEnable;
    /**
     * The constructor does not set this field, so it stays null until setValue is called.
     */
    private String value;

    public UavControl(UavControlType type , int enableResId , int disableResId , int nameResId ,
            boolean isEnable) {
        this.type = type;
        this.enableResId = enableResId;
        this.disableResId = disableResId;
        this.nameResId = nameResId;
        this.isEnable = isEnable;
    }

    public int getDisableResId() {
        return disableResId;
    }

    public int getEnableResId() {
        return enableResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public UavControlType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setDisableResId(int disableResId) {
        this.disableResId = disableResId;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setEnableResId(int enableResId) {
        this.enableResId = enableResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setType(UavControlType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
