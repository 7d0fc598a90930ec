/*
 * Wraps a plain SeekBar of 1000 integer steps and maps each step linearly onto [min, max]. Values
 * are set and read through setProgress and getProgressFloat, which do the mapping. The inner bar's
 * listener forwards every change, and on finger lift it calls the action-up and final callbacks
 * one after the other.
 */
package com.galronix.gs.online.sdk.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * A seek bar over a float range [min, max] (set through getConfigBuilder() and its build()). It
 * reports the value while it moves, when the finger lifts, and once it has settled.
 */
public class BubbleSeekBar extends FrameLayout {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        /**
         * Both optional callbacks default to doing nothing, so a listener need only implement
         * onProgressChanged.
         */
        default void getProgressOnActionUp(int progress, float progressFloat) {
        }

        default void getProgressOnFinally(int progress, float progressFloat) {
        }
    }

    /** The settings of the bar; build() applies them. */
    public class ConfigBuilder {
        public float min = 0f;
        public float max = 100f;
        public float progress = 0f;
        public boolean isFloatType;
        public boolean showProgressInFloat;

        public ConfigBuilder min(float min) { this.min = min; return this; }

        public ConfigBuilder max(float max) { this.max = max; return this; }

        public ConfigBuilder progress(float progress) { this.progress = progress; return this; }

        public ConfigBuilder floatProgress(boolean isFloatType) { this.isFloatType = isFloatType; return this; }

        public ConfigBuilder showProgressText(boolean show) { this.showProgressInFloat = show; return this; }

        /**
         * min and max are set before setProgress, so the saved progress is mapped into the new
         * range, not the old one.
         */
        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max;
            setProgress(progress);
        }
    }

    /** Steps of the inner bar over the whole range. */
    private static final int STEPS = 1000;
    private final SeekBar bar;
    private final ConfigBuilder configBuilder = new ConfigBuilder();
    private OnProgressChangedListener onProgressChangedListener;
    private float min = 0f;
    private float max = 100f;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new SeekBar(context);
        bar.setMax(STEPS);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int step, boolean fromUser) {
                if (onProgressChangedListener != null) {
                    // fromUser is not checked, so setProgress and build() also reach the listener
                    // whenever the step changes.
                    onProgressChangedListener.onProgressChanged(getProgress(), getProgressFloat());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(getProgress(), getProgressFloat());
                    onProgressChangedListener.getProgressOnFinally(getProgress(), getProgressFloat());
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getProgressFloat() {
        // With min 20, max 40 and the bar at step 250, this gives 20 + 20 * 250 / 1000 = 25.0.
        return min + (max - min) * bar.getProgress() / STEPS;
    }

    public int getProgress() {
        // Rounds half up: 25.5 gives 26.
        return Math.round(getProgressFloat());
    }

    /** Values outside [min, max] are pinned to the nearer end. */
    public void setProgress(float value) {
        float span = max - min;
        // With min 0, max 10 and value 3.3, this sets step 330; a range whose max is not above min
        // always sets step 0.
        bar.setProgress(span <= 0f ? 0 : Math.round((value - min) / span * STEPS));
    }

    public void setProgress(int value) {
        setProgress((float) value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner bar is disabled too, since it handles the touches itself.
        bar.setEnabled(enabled);
    }
}
