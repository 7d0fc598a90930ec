// Stand-in for ArcGIS Runtime's PictureMarkerSymbol (the SDK is not served): a marker drawn from a
// bitmap, sized and turned by its angle. The bitmap is at hand, so it loads at once.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;
import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadableStandIn;

public class PictureMarkerSymbol extends Symbol {
    private final BitmapDrawable image;
    private final LoadableStandIn loading = new LoadableStandIn() { };
    private float width;
    private float height;
    private float angle;

    private PictureMarkerSymbol(BitmapDrawable image) {
        this.image = image;
        this.width = image.getIntrinsicWidth();
        this.height = image.getIntrinsicHeight();
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        return DoneFuture.of(new PictureMarkerSymbol(image));
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void loadAsync() {
        loading.loadAsync();
    }

    public void addDoneLoadingListener(Runnable listener) {
        loading.addDoneLoadingListener(listener);
    }

    @Override
    public float halfSize() {
        return Math.max(width, height) / 2;
    }
}
