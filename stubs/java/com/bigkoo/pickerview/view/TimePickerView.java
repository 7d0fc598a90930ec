package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): a dialog with one wheel per
 * shown field (year, month, day, hour, minute, second) and an OK button that hands the picked
 * date to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int FIRST_YEAR = 2000;
    private final Dialog dialog;
    private final boolean[] type;
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        this.type = type;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) continue;
            wheels[i] = new WheelView(context);
            wheels[i].setItems(values(i));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            listener.onTimeSelect(picked().getTime(), v);
            dialog.dismiss();
        });
        root.addView(ok);
        dialog.setContentView(root);
    }

    /**
     * The year wheel here always runs 2000 to 2100 and the day wheel always 1 to 31, whatever the
     * month. The library's picker by default spans 1900 to 2100 and sizes its day wheel to the
     * month shown, leap years included.
     */
    private static List<String> values(int field) {
        int from = field == 0 ? FIRST_YEAR : field == 1 || field == 2 ? 1 : 0;
        int to = field == 0 ? FIRST_YEAR + 100 : field == 1 ? 12 : field == 2 ? 31 : field == 3 ? 23 : 59;
        List<String> list = new ArrayList<>();
        for (int v = from; v <= to; v++) list.add(String.valueOf(v));
        return list;
    }

    /** The wheels' index of a calendar value of field i. */
    private int index(int i, Calendar c) {
        int value = c.get(FIELDS[i]);
        return i == 0 ? value - FIRST_YEAR : i == 2 ? value - 1 : value;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) wheels[i].setCurrentItem(index(i, date));
        }
    }

    /** The shown date with each wheel's field as picked; a hidden field keeps setDate's value. */
    public Calendar picked() {
        Calendar c = (Calendar) date.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            int item = wheels[i].getCurrentItem();
            c.set(FIELDS[i], i == 0 ? item + FIRST_YEAR : i == 2 ? item + 1 : item);
        }
        return c;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
