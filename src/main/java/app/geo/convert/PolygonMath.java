/*
 * Plane geometry helpers for polygons held as vertex lists, where edge i runs from vertex i to
 * vertex i+1 and the last edge closes back to vertex 0. Lines are LineSlope coefficients of A*x +
 * B*y + C = 0, built by createLineSlope and intersected by lineIntersection, with much of the
 * arithmetic done in BigDecimal and turned back into double. Offsetting chains the methods
 * together. vertexOrientation finds the winding, offsetSide tells where a C shift would move each
 * edge line, and consecutive shifted lines are intersected to give the new vertices.
 * pointInPolygon, isOnSegment and isSameSide answer containment and side questions.
 */
package app.geo.convert;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PolygonMath {

	// 判断点是否再多边形内   
	// ray-casting algorithm
	public static boolean pointInPolygon(LandPoint point,
			List<LandPoint> polygon) {

		// A null point, which lineIntersection returns for parallel lines, counts as outside.
		if (point == null) {
			return false;
		}

		// The polygon needs at least one vertex, since vertex 0 is read before the loop.
		int i, nvert = polygon.size();
		boolean inside = false;
		LandPoint first = null, second = null;

		// 得到多边形的第一个顶点   
		first = polygon.get(0);

		// 算法的要求 
		for (i = 1; i <= nvert; i++) {
			// A point equal to a vertex is reported as outside, so vertices count as not inside.
			if (point.equals(first)) {
				return false;
			}
			// 取下一个顶点   
			second = polygon.get(i % nvert);
			// 判断点在区间内   
			if (point.getxPoint() < Math.min(first.getxPoint(), second.getxPoint())
					|| point.getxPoint() > Math.max(first.getxPoint(), second.getxPoint())) {
				// An edge whose x range excludes the point's x cannot meet the ray cast from the
				// point toward larger y.
				first = second;
				continue;
			}

			// Strictly inside the edge's x range; an x equal to an endpoint is handled by the
			// vertex case in the else branch.
			if (point.getxPoint() > Math.min(first.getxPoint(), second.getxPoint())
					&& point.getxPoint() < Math.max(first.getxPoint(), second.getxPoint())) {
				// Only edges reaching the point's y or higher can lie on or above it.
				if (point.getyPoint() <= Math.max(first.getyPoint(), second.getyPoint())) {
					if (first.getxPoint() == second.getxPoint()
							&& point.getyPoint() >= Math.min(first.getyPoint(), second.getyPoint())) {
						return false;
					} else if (first.getyPoint() == second.getyPoint()) {
						// A horizontal edge at the point's height contains the point, which is
						// reported as outside; one above it is crossed by the ray.
						if (first.getyPoint() == point.getyPoint()) {
							return false;
						} else {
							inside = !inside;
						}
					} else {
						// Edge y at the point's x by linear interpolation. Example: edge
						// (0,0)-(4,4) and point (1,0.5) give 1, and 0.5 is below it, so the state
						// toggles.
						double xinters = (point.getxPoint() - first.getxPoint())
								* (second.getyPoint() - first.getyPoint()) / (second.getxPoint() - first.getxPoint())
								+ first.getyPoint();

						// Points within 2e-10 of the edge are treated as on the boundary and
						// reported as outside.
						if (Math.abs(point.getyPoint() - xinters) < 0.0000000002) {
							return false;
						}

						if (point.getyPoint() < xinters) {
							inside = !inside;
						}
					}
				}
			} else {
				// The ray passes exactly through the vertex second. The toggle depends on whether
				// the neighbours first and third lie on opposite sides of the point's x, a
				// neighbour at that x counting with the right side.
				if (point.getxPoint() == second.getxPoint()
						&& point.getyPoint() <= second.getyPoint()) {
					LandPoint third;

					// Wraps around, so when i equals nvert second is vertex 0 and third is vertex
					// 1.
					third = polygon.get((i + 1) % nvert);
					if ((first.getxPoint() < point.getxPoint()) != (third.getxPoint() < point.getxPoint())) {
						inside = !inside;
					} else {
						inside = !inside;
						inside = !inside;
					}

				}
			}
			// The loop runs nvert times, so the last pass handles the edge closing back to vertex
			// 0.
			first = second;

		}
		return inside;

	}

	
	 //获取直线方程参数
	public static LineSlope createLineSlope(LandPoint PointA,LandPoint PointB){

		// Both points satisfy A*x + B*y + C = 0. Example: (0,0) and (2,0) give A=0, B=-2, C=0, the
		// line y=0. Two equal points give A=B=0.
		double A = PointB.getyPoint()-PointA.getyPoint();
		double B = PointA.getxPoint()-PointB.getxPoint();
		double C = PointA.getyPoint()*PointB.getxPoint() - PointA.getxPoint()*PointB.getyPoint();
		// Every call writes the coefficients to standard output.
		System.out.println("A="+A+"B="+B+"C=="+C);
		return new LineSlope(A, B, C, PointA, PointB);
	}
	
	// 获得多边形最长边的第一个顶点的索引
	public static int longestEdgeIndex(ArrayList<LandPoint> polygon) {
		// Keyed by length, so edges of equal length overwrite each other and the later index is
		// kept.
		HashMap<Double, Integer> lengthMap = new HashMap<Double, Integer>();
		for (int i = 0; i < polygon.size(); i++) {
			int index2 = i == polygon.size() - 1 ? 0 : i + 1;
			lengthMap.put(distance(polygon.get(i), polygon.get(index2)), i);
		}
		Set<Double> lengthSet = lengthMap.keySet();
		Double[] lengthArr = lengthSet.toArray(new Double[lengthSet.size()]);
		// Ascending sort, so the last element is the greatest length.
		Arrays.sort(lengthArr);
		return lengthMap.get(lengthArr[lengthSet.size() - 1]);
	}

	// 返回多边形所有边的 A、B 参数集合 
	public static ArrayList<LineSlope> polygonEdgeSlopes(ArrayList<LandPoint> polygon){
		ArrayList<LineSlope> lines = new ArrayList<LineSlope>();
		for (int i = 0; i < polygon.size(); i++) {
			// Edge i runs from vertex i to vertex i+1 and the last from the final vertex to 0.
			// This is the numbering toBorders uses and offsetPolygon relies on when it pairs edges
			// j-1 and j.
			if(i==polygon.size()-1){
				lines.add(PolygonMath.createLineSlope(polygon.get(polygon.size()-1), polygon.get(0)));
			}else{
				lines.add(PolygonMath.createLineSlope(polygon.get(i), polygon.get(i+1)));
			}
			
		}
		return lines;
	}

	/** 
	 * 多边形顶点排序方向
	 * @param polygon
	 * @return int = 1 顺时针  int = 2 逆时针
	 */
	public static int vertexOrientation(ArrayList<LandPoint> polygon) {
 
		ArrayList<Double> xPointList = new ArrayList<Double>();
		ArrayList<Double> yPointList = new ArrayList<Double>();
		for (int i = 0; i < polygon.size(); i++) {
			xPointList.add(polygon.get(i).getxPoint());
			yPointList.add(polygon.get(i).getyPoint());
		}
		//对最小x/y取值
		Collections.sort(xPointList);
		Collections.sort(yPointList);
		double xTop = xPointList.get(0);
		double yTop = yPointList.get(0);
 
		int top = 0;
		for (int i = 0; i < polygon.size(); i++) {
			// The vertex on the minimum-x line with the smallest y is chosen, a strict extreme
			// corner. The turn direction at that vertex gives the winding.
			if (polygon.get(i).getxPoint() == xTop && (polygon.get(top).getxPoint() != xTop
					|| polygon.get(i).getyPoint() < polygon.get(top).getyPoint()))
				top = i;
		}
		
		int left;
		int right;    
		left = top-1;
		right = top+1;
		// Neighbours wrap, so the vertex before 0 is the last one and the one after the last is 0.
		if (top == 0) {
			left = polygon.size() - 1;
		} else if (top == polygon.size() - 1) {
			right = 0;
		}
		
		double crosspoint;
		LandPoint L = polygon.get(left);
		LandPoint M = polygon.get(top);
		LandPoint R = polygon.get(right);
		// p1 is the edge arriving at the corner and p2 the edge leaving it. Example: the square
		// (0,0),(1,0),(1,1),(0,1) gives top 0, left 3, right 1, so p1=(0,-1) and p2=(1,0).
		LandPoint p1 = new LandPoint(M.getxPoint()-L.getxPoint(),M.getyPoint()-L.getyPoint());		
		LandPoint p2 = new LandPoint(R.getxPoint()-M.getxPoint(),R.getyPoint()-M.getyPoint());
		crosspoint = PolygonConvexity.crossProduct(p1, p2);
		
		// Only a positive cross product gives 2; zero, as for collinear neighbours, falls to 1.
		if (crosspoint > 0) {    		   	
			return 2;
		}else{
			return 1;
		}
 
	}

	// 判断一点在逆时针直线的左边或右边
	public static int sideOfCross(int rotate, LandPoint p1, LandPoint p2) {

		double crossLine;

		crossLine = PolygonConvexity.crossProduct(p1, p2);

		// rotate uses vertexOrientation's codes, and a positive cross product maps to 0 for 1 and
		// to 1 for 2. The result therefore names a side relative to the winding, and any other
		// rotate gives 0.
		switch (rotate) {
			case 1:
				return crossLine > 0 ? 0 : 1;   //顺时针取右侧 = 0
			case 2:
				return crossLine > 0 ? 1 : 0; //逆时针取左侧 = 1
			default:
				return 0;
		}
	}

	//判断向内缩小还是向外扩大
	public static int offsetSide(LineSlope s, int rotate, double distance) {

		LandPoint p1 = s.getPoint1();
		LandPoint p2 = s.getPoint2();
		double x1 = p1.getxPoint();
		double y1 = p1.getyPoint();
		double x2 = p2.getxPoint();
		double y2 = p2.getyPoint();
		double A = s.getA();
		double B = s.getB();
		double C = s.getC();
		double px;//offsetline上的某一点x坐标
		double py;//offsetline上的某一点y坐标
		// primSqrt is A²+B², so adding distance*sqrt(A²+B²) to C moves the line by distance units
		// perpendicular to itself.
		BigDecimal primSqrt = new BigDecimal(A).multiply(new BigDecimal(A)).add(new BigDecimal(B).multiply(new BigDecimal(B)));   
		C = new  BigDecimal(C).add(new BigDecimal(distance).multiply(new BigDecimal(StrictMath.sqrt(primSqrt.doubleValue())))).doubleValue();
		// primLab1 is A*y2 - B*x2.
		BigDecimal primLab1 = new BigDecimal(-B).multiply(new BigDecimal(x2)).subtract(new BigDecimal(-A).multiply(new BigDecimal(y2)));
		// (px, py) is the foot of the perpendicular from point2 onto the shifted line. Its
		// divisors are -(A²+B²) and A²+B², so a zero-length edge divides by zero and BigDecimal
		// throws ArithmeticException. Example: edge (0,0)→(2,0) with distance 1 makes C 2, the
		// line y=1, and the foot (2,1). Scale 20, rounding mode 5 (half down).
		px = new  BigDecimal(primLab1.doubleValue()).multiply(new BigDecimal(B)).subtract(new BigDecimal(C).multiply(new BigDecimal(-A))).divide(new BigDecimal(A).multiply(new BigDecimal(-A)).subtract(new BigDecimal(B).multiply(new BigDecimal(B))),20,5).doubleValue();	
		py = new  BigDecimal(A).multiply(new BigDecimal(primLab1.doubleValue())).subtract(new BigDecimal(C).multiply(new BigDecimal(B))).divide(new BigDecimal(B).multiply(new BigDecimal(B)).subtract(new BigDecimal(A).multiply(new BigDecimal(-A))),20,5).doubleValue();	
		// Compares edge direction p1→p2 with p1→foot, so the result tells, in sideOfCross terms,
		// on which side the C-plus shift lands.
		return sideOfCross(rotate, new LandPoint(x2 - x1, y2 - y1), new LandPoint(px - x1, py - y1));
	}

	// 计算两个点之间的距离 
	public static double distance(LandPoint xy1, LandPoint xy2) {
		double x1 = xy1.getxPoint();
		double y1 = xy1.getyPoint();
		double x2 = xy2.getxPoint();
		double y2 = xy2.getyPoint();
		return StrictMath.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	//求一点到直线的距离
	public static double pointLineDistance(LineSlope lineParams, LandPoint point) {

		double A = lineParams.getA();
		double B = lineParams.getB();
		double C = lineParams.getC();
		double distance = 0;
		BigDecimal primSqrt = new BigDecimal(A).multiply(new BigDecimal(A)).add(new BigDecimal(B).multiply(new BigDecimal(B)));
		double primSqrtdouble = Math.sqrt(primSqrt.doubleValue()) ;
		BigDecimal primAB = new BigDecimal(A).multiply(new BigDecimal(point.getxPoint())) .add(new BigDecimal(B).multiply(new BigDecimal(point.getyPoint())));
		BigDecimal primABC = primAB.add(new BigDecimal(C));
		// |A*x + B*y + C| / sqrt(A²+B²), with the quotient rounded to 10 decimals toward positive
		// infinity before the absolute value. Example: line (0,-2,0) and point (1,3) give -6/2,
		// returned as 3.
		distance = primABC.divide(new BigDecimal(primSqrtdouble),10,RoundingMode.CEILING).doubleValue();
	    return Math.abs(distance);
	}

	// 多边形周长   
	public static double perimeter(ArrayList<LandPoint> polygon) {
		// An empty polygon gives 0.
		double result = 0;

		// The last edge closes back from the last vertex to the first.
		for (int i = 0; i < polygon.size(); i++) {
			result += distance(polygon.get(i), polygon.get(i == polygon.size() - 1 ? 0 : i + 1));
		}
		return result;
	}

	//向量点乘
	public static double dotProduct(LandPoint a, LandPoint b) {
		return a.getxPoint() * b.getxPoint() + a.getyPoint() * b.getyPoint();
	}

	/**
	 * 线和多边形求交
	 */
	public static ArrayList<LandPoint> intersectionsWithSegments(LineSlope line,
			ArrayList<LineSlope> polygonEdges) {
		ArrayList<LandPoint> resultPoints = new ArrayList<LandPoint>();
		LandPoint tempPoint;
		for (int i = 0; i < polygonEdges.size(); i++) {
			// lineIntersection gives the crossing with the edge's full line, or null when
			// parallel, and isOnSegment rejects null and points outside the edge. A crossing
			// exactly at a vertex can be collected once for each edge meeting there.
			tempPoint = lineIntersection(line, polygonEdges.get(i));
			if (PolygonMath.isOnSegment(tempPoint, polygonEdges.get(i).getPoint1(), polygonEdges.get(i).getPoint2())) {
				resultPoints.add(tempPoint);
			}
		}
		return resultPoints;
	}

	// 一条过一个点的直线参数化为 Line 对象(平行线)    
	public static LineSlope parallelLineThrough(LandPoint p, LineSlope line) {
		
		double A = line.getA();
		double B = line.getB();
		double C;
		
		// C = -A*px - B*py puts p on the line while A and B keep the direction. Example: (0,-2)
		// through (5,3) gives C=6, the line y=3.
		C = new BigDecimal(-A).multiply(new BigDecimal(p.getxPoint())).subtract(new BigDecimal(B).multiply(new BigDecimal(p.getyPoint()))).doubleValue();
		// The returned line has a null second point.
		return new LineSlope(A,B,C,p,null);
	}

	public static LandPoint lineIntersection(LineSlope line1,
			LineSlope line2) {

		BigDecimal numerX,numerY;
		double x,y;
		
		// numerX is A1*B2 - B1*A2 and numerY is its negative, so the two tests reject the same
		// near-parallel pairs.
		numerX = new BigDecimal(line1.getA()).multiply(new BigDecimal(line2.getB())).subtract(new BigDecimal(line1.getB()).multiply(new BigDecimal(line2.getA())));
		numerY = new BigDecimal(line1.getB()).multiply(new BigDecimal(line2.getA())).subtract(new BigDecimal(line1.getA()).multiply(new BigDecimal(line2.getB())));
		if (Math.abs(numerX.doubleValue()) < 0.0000001
				|| Math.abs(numerY.doubleValue()) < 0.0000001) {
			return null;
		}else{			
			// Cramer's rule. Example: x=1 as (1,0,-1) and y=2 as (0,1,-2) give numerX 1 and numerY
			// -1, so x = 1/1 = 1 and y = -2/-1 = 2. Scale 20, rounding mode 5.
			x = new BigDecimal(line2.getC()).multiply(new BigDecimal(line1.getB())).subtract(new BigDecimal(line1.getC()).multiply(new BigDecimal(line2.getB()))).divide(numerX,20,5).doubleValue();
			y = new BigDecimal(line1.getA()).multiply(new BigDecimal(line2.getC())).subtract(new BigDecimal(line1.getC()).multiply(new BigDecimal(line2.getA()))).divide(numerY,20,5).doubleValue();
		}
		
		return new LandPoint(x, y);
	}

	// Offset
	public static ArrayList<LandPoint> offsetPolygon(
			ArrayList<LineSlope> polygonEdges, double distance,
			ArrayList<LandPoint> polygon) {
	
		boolean sign = false;
		ArrayList<LineSlope> offsetEdgeParams = new ArrayList<LineSlope>();
		ArrayList<LandPoint> result = new ArrayList<LandPoint>();
		int rotate = vertexOrientation(polygon);  //多边形顶点顺序
		double C =0;
		for (int i = 0; i < polygonEdges.size(); i++) {
			// Side 0 keeps the plus shift of C and side 1 takes the minus. For nonzero distance
			// every edge line therefore ends up on the side sideOfCross labels 0, distance units
			// away.
			sign = offsetSide(polygonEdges.get(i), rotate, distance) == 0;
			if (sign) {
				C = new BigDecimal(polygonEdges.get(i).getC()).add(new BigDecimal(distance).multiply(new BigDecimal(1)).multiply(new BigDecimal(StrictMath.sqrt(new BigDecimal(polygonEdges.get(i).getA()).multiply(new BigDecimal(polygonEdges.get(i).getA())).add(new BigDecimal(polygonEdges.get(i).getB()).multiply(new BigDecimal(polygonEdges.get(i).getB()))).doubleValue())))).doubleValue();
				
			} else if (offsetSide(polygonEdges.get(i), rotate, distance) == 1) {

				C = new BigDecimal(polygonEdges.get(i).getC()).subtract(new BigDecimal(distance).multiply(new BigDecimal(1)).multiply(new BigDecimal(StrictMath.sqrt(new BigDecimal(polygonEdges.get(i).getA()).multiply(new BigDecimal(polygonEdges.get(i).getA())).add(new BigDecimal(polygonEdges.get(i).getB()).multiply(new BigDecimal(polygonEdges.get(i).getB()))).doubleValue())))).doubleValue();
				}
			// The shifted line keeps A and B and gets endpoints at (0,0); only its coefficients
			// are read by lineIntersection.
			offsetEdgeParams.add(new LineSlope(polygonEdges.get(i).getA(), polygonEdges.get(i).getB(), C, new LandPoint(0,0), new LandPoint(0,0)));
			
		}

		for (int j = 0; j < offsetEdgeParams.size(); j++) {
			if (j == 0) {
				// Vertex j is where shifted edges j-1 and j meet, with j=0 pairing the last edge
				// with the first. Output vertex j thus matches input vertex j for edges from
				// polygonEdgeSlopes, and parallel neighbours give a null entry.
				result.add((lineIntersection(
						offsetEdgeParams.get(offsetEdgeParams.size() - 1),
						offsetEdgeParams.get(0))));
				
			} else {
				result.add(
						lineIntersection(offsetEdgeParams.get(j - 1),
						offsetEdgeParams.get(j)));
			}
		}
		
		return result;

	}
  
	/**
	 * Builds vertices as offsetPolygon does but with the plus and minus shifts swapped, so for the
	 * same distance the edges move to the opposite side. It keeps the result only if every new
	 * vertex passes pointInPolygon against the input polygon.
	 */
	public static ArrayList<LandPoint>  offsetPolygonChecked(
			ArrayList<LineSlope> polygonEdges, double distance,
			ArrayList<LandPoint> polygon) {
		boolean sign = false;
		ArrayList<LineSlope> offsetEdgeParams = new ArrayList<LineSlope>();
		ArrayList<LandPoint> result = new ArrayList<LandPoint>();
		// Zero distance returns a copy of the input vertices without any line work.
		if (distance == 0) {
			result.addAll(polygon);
			return result;
		}
		int rotate = vertexOrientation(polygon);  //多边形顶点顺序
		double C =0;
		for (int i = 0; i < polygonEdges.size(); i++) {
			
			sign = offsetSide(polygonEdges.get(i), rotate, distance) == 0;
			if (sign) {
				C = new BigDecimal(polygonEdges.get(i).getC()).subtract(new BigDecimal(distance).multiply(new BigDecimal(1)).multiply(new BigDecimal(StrictMath.sqrt(new BigDecimal(polygonEdges.get(i).getA()).multiply(new BigDecimal(polygonEdges.get(i).getA())).add(new BigDecimal(polygonEdges.get(i).getB()).multiply(new BigDecimal(polygonEdges.get(i).getB()))).doubleValue())))).doubleValue();
				
			} else if (offsetSide(polygonEdges.get(i), rotate, distance) == 1) {
				C = new BigDecimal(polygonEdges.get(i).getC()).add(new BigDecimal(distance).multiply(new BigDecimal(1)).multiply(new BigDecimal(StrictMath.sqrt(new BigDecimal(polygonEdges.get(i).getA()).multiply(new BigDecimal(polygonEdges.get(i).getA())).add(new BigDecimal(polygonEdges.get(i).getB()).multiply(new BigDecimal(polygonEdges.get(i).getB()))).doubleValue())))).doubleValue();
				
			}
			offsetEdgeParams.add(new LineSlope(polygonEdges.get(i).getA(), polygonEdges.get(i).getB(), C, new LandPoint(0,0), new LandPoint(0,0)));

		}

		for (int j = 0; j < offsetEdgeParams.size(); j++) {
			LandPoint p;
			if (j == 0) {
				p = lineIntersection(offsetEdgeParams.get(offsetEdgeParams.size()-1),  offsetEdgeParams.get(0));
					
			} else {
				p = lineIntersection(offsetEdgeParams.get(j - 1),  offsetEdgeParams.get(j));
				
			}
			boolean pointInpolygon = PolygonMath.pointInPolygon(p, polygon);
			// One vertex outside the polygon, on its boundary or null discards everything and
			// returns a new empty list.
			if (!pointInpolygon) {
			return new ArrayList<LandPoint>();
			}else{
				result.add(p);
			}
		}
		return result;
	}

	//判断一个点是否在一条线段上
	public static boolean isOnSegment(LandPoint lineP, LandPoint lineStart,
			LandPoint lineEnd) {
		if(lineP == null){
			return false;
		}
		
		double maxX = lineStart.getxPoint() >= lineEnd.getxPoint() ? lineStart.getxPoint()
				: lineEnd.getxPoint();
		double minX = lineStart.getxPoint() >= lineEnd.getxPoint() ? lineEnd.getxPoint()
				: lineStart.getxPoint();

		double maxY = lineStart.getyPoint() >= lineEnd.getyPoint() ? lineStart.getyPoint()
				: lineEnd.getyPoint();
		double minY = lineStart.getyPoint() >= lineEnd.getyPoint() ? lineEnd.getyPoint()
				: lineStart.getyPoint();

		// Inclusive bounding-box test only; the point is not checked against the line, which holds
		// already for points lineIntersection made from that segment's line.
		int FLAG1 = lineP.getxPoint() >= minX && lineP.getxPoint() <= maxX
				&& lineP.getyPoint() >= minY && lineP.getyPoint() <= maxY ? 1
				: 0;

		// Lying within 1e-7 of an endpoint on both axes also counts, so rounding just outside the
		// box at an endpoint is still accepted.
		int FLAG2 = Math.abs(lineP.getxPoint() - lineStart.getxPoint()) < 0.0000001
				&& Math.abs(lineP.getyPoint() - lineStart.getyPoint()) < 0.0000001 ? 1
				: 0;

		int FLAG3 = Math.abs(lineP.getxPoint() - lineEnd.getxPoint()) < 0.0000001
				&& Math.abs(lineP.getyPoint() - lineEnd.getyPoint()) < 0.0000001 ? 1
				: 0;

		return (FLAG1 == 1 || FLAG2 == 1 || FLAG3 == 1) ? true : false;
	}

	//判断两点在直线的同一侧
		public static boolean isSameSide(LandPoint PointA, LandPoint PointB, LineSlope line) {
			
			double A = line.getA();
			double B = line.getB();
			double C = line.getC();
			
			// A*x + B*y + C is computed exactly and rounded to 4 decimals with mode 4 (half up);
			// its sign gives the side.
			double result1 = new BigDecimal(A).multiply(new BigDecimal(PointA.getxPoint())).add(new BigDecimal(B).multiply(new BigDecimal(PointA.getyPoint()))).add(new BigDecimal(C)).setScale(4, 4).doubleValue();
			double result2 = new BigDecimal(A).multiply(new BigDecimal(PointB.getxPoint())).add(new BigDecimal(B).multiply(new BigDecimal(PointB.getyPoint()))).add(new BigDecimal(C)).setScale(4, 4).doubleValue();
			
			//返回值一样就为同一侧
			if (result1*result2 < 0) {
				return false;
			} else {
				return true;
			}
		}
	
	
	//楼栋转换为边界  两点一条边
	public static ArrayList<BorderBean> toBorders(ArrayList<LandPoint> floorPoints) {
		  ArrayList<BorderBean> result= new ArrayList<BorderBean>();
		for (int i = 0; i < floorPoints.size(); i++) {
			if (i == floorPoints.size() - 1) {
				// Each BorderBean gets edge number i with vertex i and the next, the last wrapping
				// to vertex 0.
				result.add(new BorderBean(i, (LandPoint) floorPoints.get(floorPoints.size() - 1), floorPoints.get(0)));
			} else {
				result.add(new BorderBean(i, (LandPoint) floorPoints.get(i), floorPoints.get(i + 1)));
			}
		}

		return result;
	}

}
