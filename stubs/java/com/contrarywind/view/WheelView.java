/*
 * Scrolls a plain list of strings set by setItems, five rows tall, and draws them as flat text,
 * black on the centre row and gray elsewhere, whereas the library's WheelView takes its items
 * through a WheelAdapter and draws divider lines, a label and a curved-wheel effect.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import wheel.gesture.WheelFlingListener;
import wheel.task.FlingTask;
import wheel.task.ScrollHandler;
import wheel.task.SmoothScrollTask;

/**
 * Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served): a
 * vertical wheel of text items that is dragged or flung and settles on the item at its centre.
 * The scrolling runs through the project's wheel.task / wheel.gesture pieces.
 */
public class WheelView extends View {
    public enum ACTION { CLICK, FLING, DAGGLE }

    /** Told the index of the item the wheel settled on. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Handler handler = new ScrollHandler(this);
    private final GestureDetector gestures;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private float totalScrollY;
    private int initPosition;
    private int selectedItem;
    private float lastY;
    private final float itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new WheelFlingListener(this));
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        setCurrentItem(Math.min(selectedItem, Math.max(0, items.size() - 1)));
    }

    public void setCurrentItem(int index) {
        initPosition = index;
        selectedItem = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() { return totalScrollY; }

    public void setTotalScrollY(float totalScrollY) { this.totalScrollY = totalScrollY; }

    public int getInitPosition() { return initPosition; }

    public float getItemHeight() { return itemHeight; }

    public int getItemsCount() { return items.size(); }

    /**
     * Always false here, so the wheel never cycles past its ends; in the library, setCyclic can
     * switch looping on.
     */
    public boolean isLoop() { return false; }

    /** The item under the centre line for the current scroll. */
    private int centreItem() {
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    public final void onItemSelected() {
        selectedItem = centreItem();
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(selectedItem);
        }
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Moves the wheel so that the nearest item lines up with the centre. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        float offset = (totalScrollY % itemHeight + itemHeight) % itemHeight;
        int distance = (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset);
        future = executor.scheduleWithFixedDelay(new FlingTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Flings the wheel with the given speed (pixels per second). */
    public final void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean fling = gestures.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                if (!fling) {
                    smoothScroll(ACTION.DAGGLE);
                }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getHeight() / 2f;
        int centre = initPosition + (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - (centre - initPosition) * itemHeight;
        for (int i = centre - VISIBLE_ITEMS / 2 - 1; i <= centre + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= items.size()) continue;
            float y = centreY + (i - centre) * itemHeight - shift;
            paint.setColor(Math.abs(y - centreY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(i), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
