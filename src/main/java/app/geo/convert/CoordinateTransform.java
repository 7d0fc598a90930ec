/*
 * Converts positions between geodetic WGS84 (latitude and longitude in degrees, altitude in
 * meters), Earth-centered ECEF meters, and a local north-east-down frame anchored at a home point
 * given in ECEF. wgsToNed chains wgsToEcef then ecefToNed, and nedToWgs chains nedToEcef then
 * ecefToWgs, so each round trip uses both directions of a pair. The public static constants are
 * mutable and shared by wgsToEcef and ecefToWgs, while ecefToNed uses its own literal constants,
 * so editing the fields does not reach it.
 */
package app.geo.convert;

import com.galronix.app.gs.lib.routeplan.bean.Ecef;
import com.galronix.app.gs.lib.routeplan.bean.Ned;
import com.galronix.app.gs.lib.routeplan.bean.Wgs84;

public class CoordinateTransform {
    public static double semiMajorAxis = 6378137;                  // semi-major axis of earth. unit: meter
    public static double flattening = 0.0033528106647474805;       // flattening of earth
    public static double radToDeg = 57.29577951308232;             // convert radian to degree
    public static double degToRad = 0.017453292519943295;          // convert degree to radian

    /**
     * The home point is taken already in ECEF, so a caller converting many points converts home
     * once with wgsToEcef and reuses it.
     */
    public static Ned wgsToNed(Wgs84 wgs, Ecef homeEcef) {
        Ecef ecef = wgsToEcef(wgs);
        Ned ned = ecefToNed(homeEcef, ecef);
        return ned;
    }

    /**
     * Closed-form geodetic to ECEF; for lat 0, lon 0, alt 0 the factor w is 1, N equals the
     * semi-major axis, and the result is (6378137, 0, 0).
     */
    public static Ecef wgsToEcef(Wgs84 geo) {
        // ellipsoid constants (WGS84), first eccentricity squared
        double eSq = flattening * 2 - Math.pow(flattening, 2);
        double a = semiMajorAxis;
        double lat2 = degToRad * geo.lat;
        double lon2 = degToRad * geo.lon;
        double alt2 = geo.alt;
        // Square root of 1 minus eccentricity squared times the squared sine of latitude; N below
        // grows toward the poles as w shrinks.
        double w = Math.sqrt(1 - Math.pow(Math.sin(lat2), 2) * eSq);
        // prime vertical radius of curvature
        double N = a / w;
        // Cartesian coordinates
        double x = (N + alt2) * Math.cos(lat2) * Math.cos(lon2);
        double y = (N + alt2) * Math.cos(lat2) * Math.sin(lon2);
        // The z axis uses N scaled by (1 - eSq) rather than N, because the ellipsoid is flattened
        // along the polar axis.
        double z = (a * (1 - eSq) / w + alt2) * Math.sin(lat2);
        return new Ecef(x, y, z);
    }

    public static Wgs84 nedToWgs(Ecef homeEcef, Ned targetNed) {
        return ecefToWgs(nedToEcef(homeEcef, targetNed));
    }

    /**
     * Rotates the NED offset by the transpose of the rotation used in ecefToNed, then adds the
     * home ECEF position; home is converted back to geodetic on every call.
     */
    public static Ecef nedToEcef(Ecef homeEcef, Ned targetNed) {
        Ecef segEcef;
        Wgs84 homeWgs;

        double xyzCoordinate[] = new double[3];
        double n;
        double e;
        double d;
        double x0;
        double y0;
        double z0;

        // Longitude and latitude for the rotation are both taken from the geodetic result,
        // matching the geodetic latitude used by ecefToNed.
        homeWgs = ecefToWgs(homeEcef);
        // Latitude stays in degrees here and is converted on its own line below, while longitude
        // is converted at once.
        double lat1 = homeWgs.lat;
        double lon1 = homeWgs.lon * degToRad;
        double lat2 = lat1 * degToRad;

        n = targetNed.n;
        e = targetNed.e;
        d = targetNed.d;

        x0 = homeEcef.x;
        y0 = homeEcef.y;
        z0 = homeEcef.z;

        // At lat 0, lon 0 an offset of d = 10 gives x = x0 - 10, moving toward the Earth's center,
        // as down should.
        xyzCoordinate[0] = -Math.sin(lon1) * e - Math.cos(lon1) * Math.sin(lat2) * n
                - Math.cos(lon1) * Math.cos(lat2) * d + x0;
        xyzCoordinate[1] = Math.cos(lon1) * e - Math.sin(lon1) * Math.sin(lat2) * n
                - Math.cos(lat2) * Math.sin(lon1) * d + y0;
        xyzCoordinate[2] = Math.cos(lat2) * n - Math.sin(lat2) * d + z0;

        segEcef = new Ecef(xyzCoordinate[0], xyzCoordinate[1], xyzCoordinate[2]);

        return segEcef;
    }

    /**
     * Non-iterative ECEF to geodetic solution: F, G, c, s, P and Q build the radius r0, and U and
     * V then give height and the latitude correction.
     */
    public static Wgs84 ecefToWgs(Ecef segEcef) {
        // ellipsoid constants (WGS84)
        double Ra = semiMajorAxis;
        double Rb = semiMajorAxis * (1 - flattening);
        double eSq = flattening * 2 - Math.pow(flattening, 2); // first eccentricity squared
        double e0Sq = (2 - flattening) * flattening / (Math.pow(1 - flattening, 2)); // second eccentricity squared
        // computations
        double pSq = Math.pow(segEcef.x, 2) + Math.pow(segEcef.y, 2);
        double p = Math.sqrt(pSq);
        double F = Math.pow(Rb, 2) * 54 * Math.pow(segEcef.z, 2);
        double G = Math.pow(segEcef.z, 2) * (1 - eSq) + pSq - (Math.pow(Ra, 2) - Math.pow(Rb, 2)) * eSq;
        double c = Math.pow(eSq, 2) * F * pSq / Math.pow(G, 3);
        double s = Math.pow(c + 1 + Math.sqrt(Math.pow(c, 2) + c * 2), 1d / 3d);
        double k = s + 1 / s + 1;
        double P = F / (Math.pow(k, 2) * 3 * Math.pow(G, 2));
        double Q = Math.sqrt(Math.pow(eSq, 2) * 2 * P + 1);
        double r0 = -(eSq * P * p) / (Q + 1) + Math.sqrt(Ra * Ra / 2 * (1 / Q + 1) - (1 - eSq) * P * Math.pow(segEcef.z, 2) / (Q * (Q + 1)) - P * pSq / 2);
        double offsetSq = Math.pow(p - eSq * r0, 2);
        double U = Math.sqrt(Math.pow(segEcef.z, 2) + offsetSq);
        double V = Math.sqrt(offsetSq + (1 - eSq) * Math.pow(segEcef.z, 2));
        double z0 = Math.pow(Rb, 2) * segEcef.z / (Ra * V);

        double hei2 = U * (1 - Math.pow(Rb, 2) / (Ra * V));
        // atan keeps latitude within -90 to 90 degrees, while atan2 on the next line gives
        // longitude over the full circle.
        double lat2 = Math.atan((segEcef.z + e0Sq * z0) / p) * radToDeg;
        double lon2 = Math.atan2(segEcef.y, segEcef.x) * radToDeg;

        return new Wgs84(lat2, lon2, hei2);
    }

    /**
     * Finds the home geodetic latitude from ECEF with Bowring's formula, then projects the
     * target-minus-home vector onto the local north, east and down axes. A home on the polar axis
     * (x and y both zero) makes beta zero, so the longitude sine and cosine become NaN.
     */
    public static Ned ecefToNed(Ecef homeEcef, Ecef targetEcef) {
        double[] nedVector = new double[3];
        double beta;
        double sinU;
        double cosU;
        double k1;
        double k2;
        double hyp;
        double sinPhi;
        double cosPhi;
        double sinLambda;
        double cosLambda;
        beta = Math.sqrt(Math.pow(homeEcef.x, 2) + Math.pow(homeEcef.y, 2));
        sinLambda = homeEcef.y / beta;
        cosLambda = homeEcef.x / beta;
        // tangent of the reduced latitude: z / p * a / b
        sinU = homeEcef.z / beta * 1.003364089820976;
        // Very near the equator the tangent is kept as the sine and cosine comes from 1 - t²/2.
        if (Math.abs(sinU) < 0.0001) {
            // small-angle approximation
            cosU = 1 - 0.5 * sinU * sinU;
        } else {
            // cos²U = 1 / (tan²U + 1); the sign of the sine is restored from the original tangent.
            double cosUSq = 1 / (Math.pow(sinU, 2) + 1);
            double absSinU = Math.sqrt(1 - cosUSq);
            sinU = sinU < 0 ? -absSinU : absSinU;
            cosU = Math.sqrt(cosUSq);
        }
        // Bowring's formula, constants are e'^2 * b and e^2 * a
        k1 = homeEcef.z + 42841.31151331358 * sinU * sinU * sinU;
        k2 = beta - 42697.67270717997 * cosU * cosU * cosU;
        hyp = Math.sqrt(Math.pow(k1, 2) + Math.pow(k2, 2));
        // Normalizing (k2, k1) gives the cosine and sine of geodetic latitude without calling
        // atan.
        cosPhi = k2 / hyp;
        sinPhi = k1 / hyp;
        // At lat 0, lon 0 these rows reduce to north = dz, east = dy and down = -dx.
        nedVector[0] = -(sinPhi * cosLambda) * (targetEcef.x - homeEcef.x) +
                (-(sinPhi * sinLambda)) * (targetEcef.y - homeEcef.y) +
                (targetEcef.z - homeEcef.z) * cosPhi;
        nedVector[1] = (-sinLambda) * (targetEcef.x - homeEcef.x) +
                (targetEcef.y - homeEcef.y) * cosLambda +
                (targetEcef.z - homeEcef.z) * 0.0;
        nedVector[2] = -(cosPhi * cosLambda) * (targetEcef.x - homeEcef.x) +
                (-(cosPhi * sinLambda)) * (targetEcef.y - homeEcef.y) +
                (-sinPhi) * (targetEcef.z - homeEcef.z);
        return new Ned(nedVector[0], nedVector[1], nedVector[2]);
    }
}
