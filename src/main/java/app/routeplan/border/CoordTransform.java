/*
 * Converts between latitude/longitude points and local planar points, with east as x and north as
 * y around a shared origin. Forward methods build Wgs84 values, either from the input as given or
 * after CoordConverter.toWgs84, then project each into a north-east-down frame at origin. The
 * first forward conversion sets origin from its first point and later calls reuse it, so all
 * points share one frame. Reverse methods undo the projection with CoordinateTransform.nedToWgs
 * and need that origin; the GPS variants also pass the result through CoordConverter.toGcj.
 */
package app.routeplan.border;

import app.geo.convert.CoordConverter;
import app.geo.convert.CoordinateTransform;
import com.galronix.app.gs.lib.routeplan.bean.Ecef;
import com.galronix.app.gs.lib.routeplan.bean.Gps;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.bean.Ned;
import com.galronix.app.gs.lib.routeplan.bean.Wgs84;

import java.util.ArrayList;

public class CoordTransform {
    /**
     * Null until a forward conversion sets it; reverse conversions return (0, 0) while it is null,
     * and nothing here resets it, so a second data set reuses the first origin.
     */
    public Ecef origin;

    //ArrayList<LandPoint> 转 ArrayList<Wgs84>
    public final ArrayList<Wgs84> toWgs84List(ArrayList<LandPoint> gpsPoints) {
        ArrayList<Wgs84> _list = new ArrayList<>();
        Wgs84 _point;

        for (LandPoint landPoint : gpsPoints) {
            // x is taken as latitude and y as longitude, with altitude 0.
            _point = new Wgs84(landPoint.getxPoint(), landPoint.getyPoint(), 0);
            _list.add(_point);
        }
        return _list;
    }

    //Wgs84转LandPoint（相对坐标）
    public final ArrayList<LandPoint> toLandPointList(ArrayList<Wgs84> _list) {
        ArrayList<LandPoint> landPoints = new ArrayList<>();

        // The origin comes from element 0, so an empty list with no origin yet fails on get(0).
        if (this.origin == null) {
            this.origin = CoordinateTransform.wgsToEcef(_list.get(0));
        }
        Ecef ecef = this.origin;

        for (Wgs84 wgsPoint : _list) {
            Ned _ned = CoordinateTransform.wgsToNed(wgsPoint, ecef);
            // East becomes x and north becomes y; the down component is dropped.
            LandPoint landPoint = new LandPoint(_ned.e, _ned.n);
            landPoints.add(landPoint);
        }
        return landPoints;
    }

    //ArrayList<LandPoint>(GPS) 转 ArrayList<Wgs84>
    public final ArrayList<Wgs84> toWgs84ListViaGps(ArrayList<LandPoint> gpsPoints) {
        ArrayList<Wgs84> _list = new ArrayList<>();
        Wgs84 _point;

        for (LandPoint landPoint : gpsPoints) {
            // Each point goes through CoordConverter.toWgs84 first, with x passed as the first
            // argument and y as the second.
            Gps _gps = CoordConverter.toWgs84(landPoint.getxPoint(), landPoint.getyPoint());
            _point = new Wgs84(_gps.getWgLat(), _gps.getWgLon(), 0);
            _list.add(_point);
        }
        return _list;
    }

    /**
     * @param Mode        1:常规GPS转坐标 2:先经CoordConverter转换的GPS转坐标
     * @param landPoints: GPS系点列表
     * @return 非GPS系点列表
     */

    public ArrayList<LandPoint> convertList(int Mode, ArrayList<LandPoint> landPoints) {
        ArrayList<LandPoint> _landPoints = new ArrayList<>();
        // Any mode other than 1 or 2 returns an empty list and leaves origin untouched.
        switch (Mode) {
            case 1: {
                _landPoints.addAll(this.toLandPointList(this.toWgs84List(landPoints)));
            }
            break;
            case 2: {
                _landPoints.addAll(this.toLandPointList(this.toWgs84ListViaGps(landPoints)));
            }
            break;
            default:
                break;
        }
        return _landPoints;
    }

    /**
     * GPS经纬度转坐标点（先经CoordConverter转换）
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 非GPS系点
     */
    public LandPoint fromLatLon(double lat, double lon) {
        Gps gps = CoordConverter.toWgs84(lat, lon);
        return fromGps(gps);
    }

    /**
     * WGS84经纬度转坐标点
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 非GPS系点
     */

    public LandPoint fromWgs84LatLon(double lat, double lon) {
        LandPoint landPoint;
        Wgs84 _wgs84;
        Ecef _ecef;
        Ned _ned;

        _wgs84 = new Wgs84(lat, lon, 0);
        // When no origin exists, the point being converted becomes it, so that point itself maps
        // to (0, 0).
        if (this.origin != null) {
            _ecef = this.origin;
        } else {
            this.origin = CoordinateTransform.wgsToEcef(_wgs84);
            _ecef = this.origin;
        }

        _ned = CoordinateTransform.wgsToNed(_wgs84, _ecef);
        landPoint = new LandPoint(_ned.e, _ned.n);
        return landPoint;
    }

    /**
     * GPS点转坐标点
     *
     * @param gps: GPS点
     * @return 非GPS系点
     */
    public LandPoint fromGps(Gps gps) {
        LandPoint landPoint;
        Wgs84 _wgs84;
        Ecef _ecef;
        Ned _ned;

        _wgs84 = new Wgs84(gps.getWgLat(), gps.getWgLon(), 0);
        if (this.origin != null) {
            _ecef = this.origin;
        } else {
            this.origin = CoordinateTransform.wgsToEcef(_wgs84);
            _ecef = this.origin;
        }

        _ned = CoordinateTransform.wgsToNed(_wgs84, _ecef);
        landPoint = new LandPoint(_ned.e, _ned.n);
        return landPoint;
    }

    /**
     * 坐标点转GPS点
     *
     * @param landPoint: 非GPS系点
     * @return GPS系点
     */

    public LandPoint toGpsPoint(LandPoint landPoint) {
        LandPoint _GPS_point = new LandPoint(0, 0);

        // Without an origin there is no frame to invert, so the zero point is returned as is.
        if (origin == null) {
            return _GPS_point;
        }
        //非GPS系转站心系
        Ned _Ned = new Ned(landPoint.getyPoint(), landPoint.getxPoint(), 0);
        //站心系转wgs84 (wgs84 坐标系)
        Wgs84 _wgs84 = CoordinateTransform.nedToWgs(origin, _Ned);
        //wgs84 转 gcj (GPS 坐标系)
        Gps gps = CoordConverter.toGcj(_wgs84.lat, _wgs84.lon, true);

        // The Ned above takes y first and x second, undoing the forward east-to-x, north-to-y
        // mapping; the result stores latitude in x and longitude in y, the order the forward
        // methods read.
        _GPS_point.setxPoint(gps.getWgLat());
        _GPS_point.setyPoint(gps.getWgLon());
        return _GPS_point;
    }

    /**
     * 批量转换为GPS系点
     *
     * @param slopePointArrayList: 坐标系 坐标点
     */
    public void toGpsSlopePoints(ArrayList<LineSlopePoint> slopePointArrayList){

        // Works in place: each element receives a new converted land point and nothing is
        // returned.
        for (LineSlopePoint slopePoint : slopePointArrayList) {
            slopePoint.setLandPoint(toGpsPoint(slopePoint.getLandPoint()));
        }
    }
    /**
     * 批量转换为GPS系点
     *
     * @param landPointArrayList: 坐标系 坐标点
     */
    public void toGpsPoints(ArrayList<LandPoint> landPointArrayList){

        for (int i = 0; i < landPointArrayList.size(); i++) {
            // Replaces entries by position, so the caller's list ends up holding the converted
            // points.
            landPointArrayList.set(i, toGpsPoint(landPointArrayList.get(i)));
        }
    }
    /**
     * 坐标点转WGS84点
     *
     * @param landPoint: 非GPS系点
     * @return WGS84点
     */

    public LandPoint toWgs84Point(LandPoint landPoint) {
        LandPoint _GPS_point = new LandPoint(0, 0);

        if (origin == null) {
            return _GPS_point;
        }
        //非GPS系转站心系
        Ned _Ned = new Ned(landPoint.getyPoint(), landPoint.getxPoint(), 0);
        //站心系转wgs84 (wgs84 坐标系)
        Wgs84 _wgs84 = CoordinateTransform.nedToWgs(origin, _Ned);

        // No CoordConverter.toGcj step follows here, so x and y hold the WGS84 latitude and
        // longitude directly.
        _GPS_point.setxPoint(_wgs84.lat);
        _GPS_point.setyPoint(_wgs84.lon);
        return _GPS_point;
    }

    /**
     * 批量转换为WGS84点
     *
     * @param slopePointArrayList: 坐标系 坐标点
     */
    public void toWgs84SlopePoints(ArrayList<LineSlopePoint> slopePointArrayList) {

        for (LineSlopePoint slopePoint : slopePointArrayList) {
            slopePoint.setLandPoint(toWgs84Point(slopePoint.getLandPoint()));
        }
    }


}
