/*
 * Extends the library switch to record the last resource id passed to setBackColorRes before
 * handing it on, so callers can read it back. getBackColorRes gives 0 unless setBackColorRes has
 * been called.
 */
package com.galronix.gs.online.sdk.ui.button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's switch: kyleduo's SwitchButton, whose track colour can also be read back as the
 * colour resource last set (backColorRes).
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {
    private int backColorRes;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getBackColorRes() {
        return backColorRes;
    }

    @Override
    public void setBackColorRes(int backColorRes) {
        this.backColorRes = backColorRes;
        super.setBackColorRes(backColorRes);
    }
}
