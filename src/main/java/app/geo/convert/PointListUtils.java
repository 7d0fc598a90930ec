/*
 * Builds vertex lists for polygon work: a cyclic run of a polygon's vertices wrapped by two given
 * points, and a reversed copy of any list.
 */
package app.geo.convert;

import com.galronix.app.gs.lib.routeplan.bean.LandPoint;

import java.util.ArrayList;

public class PointListUtils {

	// 求多边形startIndex + 1 ~ endIndex一圈顶点 和交点
	public static ArrayList<LandPoint> sublistWithEndpoints(ArrayList<LandPoint> list, int startIndex, int endIndex, LandPoint start, LandPoint end) {
		ArrayList<LandPoint> result = new ArrayList<LandPoint>();

		int index = startIndex + 1;
		// 防止起点成多边形的最后一个点，导致上面的index多加一，使得最后一个元素漏掉
		if (startIndex == list.size() - 1) {
			index = 0;
		}

		result.add(0, start);

		// When index passes endIndex the run wraps past the last vertex to 0. Example: five
		// vertices, startIndex 3, endIndex 1 give [start, v4, v0, v1, end]. Equal start and end
		// indexes take every vertex.
		if (index > endIndex) {
			for (int i = index; i < list.size(); i++) {
				result.add(list.get(i));
			}
			for (int i = 0; i <= endIndex; i++) {
				result.add(list.get(i));
			}
		} else {
			for (int i = index; i <= endIndex; i++) {
				result.add(list.get(i));
			}
		}

		result.add(end);
		return result;

	}
	// 反转ArrayList的顺序
	public static <T> ArrayList<T> reverse(ArrayList<T> list) {
		ArrayList<T> result = new ArrayList<T>();
		for (int i = 0; i < list.size(); i++) {
			result.add(list.get((list.size() - 1) - i));    
		}
		return result;
	}

}
