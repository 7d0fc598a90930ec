// Stand-in for ArcGIS Runtime's DefaultMapViewOnTouchListener (the SDK is not served): it turns a
// map view's touches into onSingleTapConfirmed (panning and zooming belong to the renderer, which is
// not rebuilt).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
    protected final MapView mMapView;
    private final GestureDetector gestures;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
