// Stand-in for Android-PickerView's OptionsPickerView: a single-choice dialog over the given list, handing the picked index to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder b;
    private List<?> items;

    private OptionsPickerView(Builder b) { this.b = b; }

    public void setPicker(List<?> items) { this.items = items; }

    /**
     * A platform single-choice dialog replaces the library's scrolling wheel picker.
     */
    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        final int[] picked = {b.selected};
        new AlertDialog.Builder(b.context)
                .setSingleChoiceItems(names, picked[0], (dialog, which) -> picked[0] = which)
                .setNegativeButton(b.cancelText, null)
                .setPositiveButton(b.submitText, (dialog, which) -> b.listener.onOptionsSelect(picked[0], 0, 0, null))
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "取消", submitText = "确定";
        private int selected;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setSelectOptions(int option1) { selected = option1; return this; }
        /**
         * These style and cancel setters change nothing here; the library applies them to its
         * picker.
         */
        public Builder setTitleSize(int size) { return this; }
        public Builder setContentTextSize(int size) { return this; }
        public Builder setOutSideCancelable(boolean cancelable) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder isCenterLabel(boolean centerOnly) { return this; }
        public OptionsPickerView build() { return new OptionsPickerView(this); }
    }
}
