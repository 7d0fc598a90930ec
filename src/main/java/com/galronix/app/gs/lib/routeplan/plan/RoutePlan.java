/*
 * Top-level polygon planner with several stages. It first rejects self-intersecting input, then
 * projects the polygon and start point into planning coordinates. An optional sweep pass yields
 * sweep points and an inner polygon. The inner polygon is then planned by ConcavePolyPlan or
 * ConvexPolyPlan, depending on its shape. Both paths end with the route split into legs by
 * LegDivide and segment types assigned. The legs stay in planning coordinates until getLegs passes
 * them through the CoordTransform built by the last plan call.
 */
package com.galronix.app.gs.lib.routeplan.plan;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.Gps;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.division.Leg;
import com.galronix.app.gs.lib.routeplan.division.LegDivide;

import app.routeplan.border.CoordTransform;
import app.routeplan.border.LegPointUtil;
import app.geo.convert.PolygonMath;
import app.geo.convert.PolygonConvexity;
import app.geo.convert.SelfIntersectionCheck;
import app.routeplan.status.PlanStatus;

import java.util.ArrayList;

public class RoutePlan extends AbsPolyPlan {
  private ArrayList<BorderBean> borderList;
  private ArrayList<LineSlopePoint> sweepSlopPoints;
  private int refPosition;
  /** The reference edge as given: -1 picks the longest inner edge again on each plan. */
  private final int requestedRefPosition;
  private double space;
  public int pointFlag;
  public CoordTransform coorTransForm;
  private ArrayList<LandPoint> landPoints;
  private ArrayList<LandPoint> refLandPoints=new ArrayList<>();

  //航段全局列表 最终生成
  private ArrayList<Leg> legs;
  /**
   * Set once getLegs has converted the current legs. plan resets it each time it stores new legs,
   * so each set of legs is converted only once.
   */
  private boolean legsConverted;

  private ArrayList<LineSlopePoint> list;

  private double sweepSpace;
  private int sweepOrention;
  public int sprayType;

  @Override
  public ArrayList<LineSlopePoint> getList() {
    return list;
  }

  /**
   * A sweepSpace of 0 turns the sweep pass off. Since it is fixed here, every plan call on one
   * instance takes the same branch, and without a sweep getSweepSlopPoints keeps returning the
   * empty list.
   */
  public RoutePlan(int refPosition, double space, int pointFlag, int sweepOrention, double sweepSpace, int sprayType) {
    this.borderList = new ArrayList<>();
    this.sweepSlopPoints = new ArrayList<>();
    this.list = new ArrayList<LineSlopePoint>();
    legs = new ArrayList<Leg>();
    this.space = space;
    this.sweepSpace = sweepSpace;
    this.pointFlag = pointFlag;
    this.refPosition = refPosition;
    this.requestedRefPosition = refPosition;
    this.sweepOrention = sweepOrention;
    this.sprayType = sprayType;
  }

  public RoutePlan(int refPosition, double space, int pointFlag, int sprayType) {
    this(refPosition, space, pointFlag, 0, 0, sprayType);
  }

  @Override
  public ArrayList<BorderBean> getBorderList() {
    return borderList;
  }

  /**
   * The first call after plan() converts the leg points in place through coorTransForm; later
   * calls return them as they are. It also needs plan() to have run, otherwise coorTransForm is
   * null. getNeds() returns the legs without converting them.
   */
  @Override
  public ArrayList<Leg> getLegs() {
    if (!legsConverted) {
      for (Leg leg : legs) {
        coorTransForm.convertSlopePoints(leg.getSlopePoints());
      }
      legsConverted = !legs.isEmpty();
    }
    return legs;
  }

  /**
   * Returns the same list object that getLegs works on, without calling the transform.
   */
  public ArrayList<Leg> getNeds() {
    return legs;
  }



  public ArrayList<LandPoint> getRefLandPoints() {
    return refLandPoints;
  }

  @Override
  public int getRefPosition() {
    return refPosition;
  }

  @Override
  public ArrayList<LineSlopePoint> getSweepSlopPoints() {
    return sweepSlopPoints;
  }


  @Override
  public int plan(ArrayList<LandPoint> polyList, LandPoint firstPointToSpray) {
    if (SelfIntersectionCheck.hasSelfIntersection(polyList)) {
      return PlanStatus.SELF_INTERSECTION;
    } else {
      // From here on, list, landPoints, borderList and coorTransForm are replaced before any later
      // step can fail, while legs and legsConverted change only on success. borderList is built
      // from the unprojected input.
      list = new ArrayList<LineSlopePoint>();
      this.landPoints = polyList;
      borderList = PolygonMath.toBorders(polyList);
      coorTransForm = new CoordTransform();
      ArrayList<LandPoint> planPoints = coorTransForm.projectPoints(pointFlag, this.landPoints);
      // firstPointToSpray is dereferenced here, so it must not be null. Its coordinates go through
      // the same transform object as the polygon.
      Gps gps = new Gps(firstPointToSpray.getxPoint(), firstPointToSpray.getyPoint());
      LandPoint planStart = coorTransForm.toLandPoint(gps);
      ArrayList<BorderBean> innerBorderBeans;
      ArrayList<LandPoint> innerPoints;
      // With a sweep pass, the inner polygon and its borders come from SweepPlan. Without one, the
      // projected polygon is planned directly and refLandPoints is the unprojected input.
      if (sweepSpace != 0) {
        SweepPlan sweepPlan = new SweepPlan(sweepSpace, sweepOrention, coorTransForm);
        int planSweepResult = sweepPlan.plan(planPoints, planStart);
        if (planSweepResult != PlanStatus.SUCCESS) {
          return planSweepResult;
        }
        refLandPoints = sweepPlan.getRefLandPoints();
        sweepSlopPoints = sweepPlan.getSweepSlopPoints();
        LegPointUtil.assignSprayStatus(sweepSlopPoints, sprayType);
        innerPoints = sweepPlan.getInnerPoints();
        innerBorderBeans = sweepPlan.getInnerBorderBeans();
      } else {
        refLandPoints = landPoints;
        innerPoints = planPoints;
        innerBorderBeans = PolygonMath.toBorders(planPoints);
      }
      // A -1 is worked out for each polygon; getRefPosition then gives the edge that was used.
      if (requestedRefPosition == -1) {
        // The longest edge is taken from innerPoints, the polygon actually planned, which after a
        // sweep pass is the sweep's inner polygon.
        refPosition = PolygonMath.longestEdgeIndex(innerPoints);
      }
      boolean isConcave = PolygonConvexity.isConcave(innerPoints);
      if (isConcave) {
        ConcavePolyPlan concavePolyPlan;
        // Only the isActualBorder flag differs between the two calls: it is true when no sweep
        // pass ran. Both calls pass the projected outer polygon as the border to join against.
        if (sweepSpace != 0) {
          concavePolyPlan = new ConcavePolyPlan(space, refPosition, innerBorderBeans, false, planPoints, sprayType);
        } else {
          concavePolyPlan = new ConcavePolyPlan(space, refPosition, innerBorderBeans, true, planPoints, sprayType);
        }
        int planResault = concavePolyPlan.plan(innerPoints, planStart);
        if (planResault != PlanStatus.SUCCESS) {
          return planResault;
        }
        legs = concavePolyPlan.getLegs();
        legsConverted = false;
      } else {
        // The convex planner only orders the scan points, so leg division and segment types are
        // handled here. ConcavePolyPlan does both itself and also inserts transit points.
        ConvexPolyPlan convexPolyPlan = new ConvexPolyPlan(space, refPosition, innerBorderBeans);
        int convexPolyPlanResault = convexPolyPlan.plan(innerPoints, planStart);
        if (convexPolyPlanResault != PlanStatus.SUCCESS) {
          return convexPolyPlanResault;
        }
        LegDivide legDivide = new LegDivide(convexPolyPlan.getLineSlopePoints());
        boolean isLegDivide = legDivide.divideLeg();
        if(!isLegDivide) {
          return PlanStatus.LEG_DIVIDE_FAILED;
        }
        if (isLegDivide) { //处理完成
          legs = legDivide.getLegs();
          legsConverted = false;
          for (Leg leg1 : legs) {
            LegPointUtil.assignSegmentTypes(leg1, sprayType);
          }
        }
      }

    }


    return PlanStatus.SUCCESS;
  }
}
