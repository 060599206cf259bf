// Stand-in for ShowcaseView: plays the guide steps in turn, each a dialog with the step's image; closing one tells its listener and opens the next.
package com.cw.showcase.showcaseview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

public class ShowcaseView {
    public interface ShowcaseListener {
        void onDismiss(ShowcaseView showcaseView);

        void onDisplay(ShowcaseView showcaseView);
    }

    private final Activity activity;
    private int image;
    private ShowcaseListener listener;
    private ShowcaseView next;

    private ShowcaseView(Activity activity) { this.activity = activity; }

    public void showQueue() {
        ImageView view = new ImageView(activity);
        view.setImageResource(image);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onDismiss(this);
            if (next != null) next.showQueue();
        });
        dialog.show();
        if (listener != null) listener.onDisplay(this);
    }

    public static class Builder {
        private final Activity activity;
        private ShowcaseView first, last, step;

        public Builder(Activity activity) {
            this.activity = activity;
            step = new ShowcaseView(activity);
        }

        public Builder setDismissOnTouch(boolean dismiss) { return this; }
        public Builder setDuration(int in, int out) { return this; }
        public Builder setTargetPadding(int padding) { return this; }
        public Builder addTarget(View target, int shape) { return this; }
        public Builder addFloatView(View view) { return this; }
        public Builder addImage(int resId, float x, float y, float scale, boolean center) { step.image = resId; return this; }
        public Builder addShowcaseListener(ShowcaseListener l) { step.listener = l; return this; }

        public Builder addShowcaseQueue() {
            if (last == null) first = step;
            else last.next = step;
            last = step;
            step = new ShowcaseView(activity);
            return this;
        }

        public ShowcaseView build() { return first; }
    }
}
