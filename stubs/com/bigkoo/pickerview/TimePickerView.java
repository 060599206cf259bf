// Stand-in for Android-PickerView's TimePickerView: a dialog of year/month(/day) NumberPickers handing the picked Date to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { YEAR_MONTH_DAY, YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private Calendar date;

    private TimePickerView(Builder b) { this.b = b; }

    public void setDate(Calendar date) { this.date = date; }

    public void show() {
        Context ctx = b.context;
        Calendar c = date != null ? date : Calendar.getInstance();
        final NumberPicker y = picker(ctx, 1900, 2100, c.get(Calendar.YEAR));
        final NumberPicker m = picker(ctx, 1, 12, c.get(Calendar.MONTH) + 1);
        // Days always run 1 to 31 here, whereas the library's day wheel follows the length of the
        // chosen month.
        final NumberPicker d = picker(ctx, 1, 31, c.get(Calendar.DAY_OF_MONTH));
        final LinearLayout row = new LinearLayout(ctx);
        row.addView(y);
        row.addView(m);
        if (b.type == Type.YEAR_MONTH_DAY) row.addView(d);
        new AlertDialog.Builder(ctx).setView(row)
                .setNegativeButton(b.cancelText, null)
                .setPositiveButton(b.submitText, (dialog, which) -> {
                    Calendar p = Calendar.getInstance();
                    p.clear();
                    p.set(y.getValue(), m.getValue() - 1, 1);
                    // 年月模式取当月1日；日数超出当月天数时取月末
                    if (b.type == Type.YEAR_MONTH_DAY) p.set(Calendar.DAY_OF_MONTH, Math.min(d.getValue(), p.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    b.listener.onTimeSelect(p.getTime(), row);
                }).show();
    }

    private static NumberPicker picker(Context ctx, int min, int max, int value) {
        NumberPicker p = new NumberPicker(ctx);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        return p;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String cancelText = "取消", submitText = "确定";

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        /**
         * These style setters change nothing here; the library applies them to its picker.
         */
        public Builder setContentSize(int size) { return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setOutSideCancelable(boolean cancelable) { return this; }
        public Builder isCyclic(boolean cyclic) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder isCenterLabel(boolean centerOnly) { return this; }
        public Builder isDialog(boolean dialog) { return this; }
        public TimePickerView build() { return new TimePickerView(this); }
    }
}
