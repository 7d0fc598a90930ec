/*
 * Tests whether non-adjacent polygon edges cross, by turning the converted vertex list into edge
 * lines and intersecting each such pair.
 */
package app.geo.convert;

import app.routeplan.border.CoordTransform;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;

import java.util.ArrayList;

public class SelfIntersectionCheck {
	
	//判断多边形的边之间是否有交叉点
		public static boolean hasSelfIntersection(
				ArrayList<LandPoint> polygon) {
			// Three vertices give only adjacent edge pairs.
			if (polygon.size() < 4) { 
				return false;
			}
			LandPoint intersection;
			ArrayList<LineSlope> vertexLines;
			// 顶点逆时针顺序
			 vertexLines = PolygonMath.polygonEdgeSlopes(new CoordTransform().convertList(2, polygon));
			// 两两计算是否有交点 
			for (int i = 0; i < vertexLines.size() - 2; i++) {
				// Starting j at i+2 skips the edge that shares a vertex with edge i.
				for (int j = i + 2; j < vertexLines.size(); j++) {
					// The first and last edges meet at vertex 0, so that pair is skipped too.
					if (i == 0 && j == vertexLines.size() - 1) {
						continue;
					}
					
				
					intersection = PolygonMath.lineIntersection(vertexLines.get(i), vertexLines.get(j));
					if (PolygonMath.isOnSegment(intersection, vertexLines.get(i).getPoint1(), vertexLines.get(i).getPoint2())
							&& PolygonMath.isOnSegment(intersection, vertexLines.get(j).getPoint1(), vertexLines.get(j).getPoint2())) {
						return true;
					}
				}
			}

			return false;
		}

}
