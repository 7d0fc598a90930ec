/*
 * Holds one field for the offline map: its id, name, latitude, longitude, a time value and a
 * selection flag, all kept in public, mutable fields.
 */
package com.galronix.gs.online.app.ui.offlinemap;

/**
 * 离线地图-地块信息
 *
 */
public class OfflineFieldInfo {

    /**
     * 地块ID
     */
    public int id = -1;
    /**
     * 地块名称
     */
    public String fieldName = "";
    /**
     * 地块纬度
     */
    public Double fieldLAT = 0.0;
    /**
     * 地块经度
     */
    public Double fieldLNG = 0.0;
    /**
     * 时间戳
     */
    public long time = 0;

    /**
     * 是否选中状态
     */
    public boolean isSelected = false;

    public OfflineFieldInfo(int _id, String _name,String Lat,String Lng, String _time) {
        this.id = _id;
        this.fieldName = _name;
        // All three strings are parsed here, so a null or non-numeric Lat, Lng or _time value
        // throws and no object is created.
        this.fieldLAT = Double.parseDouble(Lat);
        this.fieldLNG = Double.parseDouble(Lng);
        this.time = Long.parseLong(_time);
    }
}
