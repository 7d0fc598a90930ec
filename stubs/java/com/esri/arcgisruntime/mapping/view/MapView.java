// Stand-in for ArcGIS Runtime's MapView (the SDK is not served). The renderer is not rebuilt: the
// view keeps its map, viewpoint (centre in Web Mercator, scale, rotation) and graphics overlays,
// draws nothing, and maps screen pixels to the map from its viewpoint and the display's density.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private final List<ViewpointChangedListener> viewpointListeners = new ArrayList<>();
    private ArcGISMap map;
    private boolean attributionTextVisible = true;
    private Point center;
    private double scale = Double.NaN;
    private double rotation;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcGISMap getMap() {
        return map;
    }

    /** Shows [map]; the view loads it. */
    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null) {
            map.loadAsync();
        }
    }

    public boolean isAttributionTextVisible() {
        return attributionTextVisible;
    }

    public void setAttributionTextVisible(boolean visible) {
        attributionTextVisible = visible;
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    /** NaN until a viewpoint is set. */
    public double getMapScale() {
        return scale;
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointListeners.add(listener);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        // The viewpoint changes at once and the future always holds true, whereas ArcGIS Runtime
        // animates the change and gives false when another viewpoint change interrupts it.
        setViewpoint(new Viewpoint(center, scale, rotation));
        return DoneFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angle) {
        rotation = angle;
        if (center != null) {
            setViewpoint(new Viewpoint(center, scale, angle));
        }
        return DoneFuture.of(true);
    }

    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        return center == null ? null : new Viewpoint(center, scale, rotation);
    }

    public void setViewpoint(Viewpoint viewpoint) {
        if (viewpoint == null) {
            return;
        }
        center = (Point) GeometryEngine.project(viewpoint.getTargetGeometry(), SpatialReferences.getWebMercator());
        scale = viewpoint.getTargetScale();
        rotation = viewpoint.getRotation();
        for (ViewpointChangedListener listener : new ArrayList<>(viewpointListeners)) {
            listener.viewpointChanged(new ViewpointChangedEvent(this));
        }
    }

    /** The map location (Web Mercator) under a screen pixel, or null before a viewpoint is set. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        if (center == null || Double.isNaN(scale)) {
            return null;
        }
        double metresPerPixel = metresPerPixel();
        double dx = (screenPoint.x - getWidth() / 2.0) * metresPerPixel;
        double dy = (getHeight() / 2.0 - screenPoint.y) * metresPerPixel;
        // the map is turned counterclockwise by the rotation, so a screen offset turns back
        double r = Math.toRadians(rotation);
        return new Point(center.getX() + dx * Math.cos(r) + dy * Math.sin(r),
                center.getY() - dx * Math.sin(r) + dy * Math.cos(r), center.getSpatialReference());
    }

    /** The area the view shows, or null before a viewpoint is set. */
    public Polygon getVisibleArea() {
        if (center == null) {
            return null;
        }
        PointCollection corners = new PointCollection(center.getSpatialReference());
        int[][] pixels = {{0, 0}, {getWidth(), 0}, {getWidth(), getHeight()}, {0, getHeight()}};
        for (int[] pixel : pixels) {
            Point corner = screenToLocation(new android.graphics.Point(pixel[0], pixel[1]));
            corners.add(corner.getX(), corner.getY());
        }
        return new Polygon(corners);
    }

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            GraphicsOverlay overlay, android.graphics.Point screenPoint, double tolerance, boolean popupsOnly) {
        return identifyGraphicsOverlayAsync(overlay, screenPoint, tolerance, popupsOnly, Integer.MAX_VALUE);
    }

    /**
     * The graphics of [overlay] under a screen pixel, topmost first: those whose geometry comes
     * within [tolerance] dp plus half their symbol's size of it.
     */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            GraphicsOverlay overlay, android.graphics.Point screenPoint, double tolerance, boolean popupsOnly,
            int maximumResults) {
        // popupsOnly is never read, so graphics are always returned, whereas in ArcGIS Runtime
        // true asks for popups only.
        List<Graphic> hits = new ArrayList<>();
        Point location = screenToLocation(screenPoint);
        List<Graphic> graphics = overlay.getGraphics();
        for (int i = graphics.size() - 1; location != null && i >= 0 && hits.size() < maximumResults; i--) {
            Graphic graphic = graphics.get(i);
            if (graphic.getGeometry() == null) {
                continue;
            }
            double pixels = tolerance * getResources().getDisplayMetrics().density
                    + (graphic.getSymbol() == null ? 0 : graphic.getSymbol().halfSize());
            double reach = Math.max(pixels, 0.5) * metresPerPixel();
            Envelope box = new Envelope(location.getX() - reach, location.getY() - reach,
                    location.getX() + reach, location.getY() + reach, location.getSpatialReference());
            if (GeometryEngine.intersects(box, graphic.getGeometry())) {
                hits.add(graphic);
            }
        }
        return DoneFuture.of(new IdentifyGraphicsOverlayResult(hits));
    }

    /**
     * This body is empty, as are resume and dispose, whereas in ArcGIS Runtime these pause and
     * resume the view's drawing and release its resources.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    /** Ground metres per screen pixel at the current scale (scale = ground / screen distance). */
    private double metresPerPixel() {
        return scale * 0.0254 / getResources().getDisplayMetrics().densityDpi;
    }
}
