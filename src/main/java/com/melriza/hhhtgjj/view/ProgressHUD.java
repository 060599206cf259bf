/*
 * A centered, dimmed loading dialog with an optional message, created and shown by two static show
 * factories that share the same setup. The first takes cancelability from the caller. The second
 * starts non-cancelable, becomes cancelable after a given number of seconds, and dismisses itself
 * 30 seconds after showing through a CountDownTimer. setMessage changes the text of a dialog
 * already built, so it depends on setContentView having run in show.
 */
package com.melriza.hhhtgjj.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

/**
 * 动画提示框的实现
 */
public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context) {
        super(context);
    }

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 设置文本信息
     *
     * @param message
     */
    public void setMessage(CharSequence message) {
        // A null or empty message leaves the current text and visibility alone. A non-empty one
        // also makes the view visible again if show had hidden it.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * 带其他参数的显示信息框
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle("");
        // The content view must be set before the findViewById calls below, or they cannot find
        // the message view.
        dialog.setContentView(R.layout.progress_hud);
        // With no message, the text view is hidden with GONE so it takes no space.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The gravity is changed on the window's attributes object, then sent back together with
        // dimAmount through setAttributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dim runs from 0 (no dimming) to 1 (fully dark), so 0.2 darkens the screen behind the
        // dialog only slightly.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 等待框的样式，30秒后自动关闭
     *
     * @param context
     * @param message
     * @param milli 可取消前的等待时间
     * @param cancelListener
     * @return
     */
    public static ProgressHUD show(Context context, CharSequence message, final long milli, DialogInterface.OnCancelListener cancelListener) {
        final ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_hud);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // The dialog starts non-cancelable, and the timer below turns cancelability on later.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // Runs for 30000 ms with a tick every 1000 ms, whatever milli is.
        new CountDownTimer(30000, 1000) {

            int cancel = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                cancel++;
                // cancel counts ticks, so a milli of 5000 gives 5 and the dialog becomes
                // cancelable on the fifth tick. Values below 1000 give 0, which the count never
                // equals because it starts at 1 after the first increment.
                if (milli / 1000 == cancel) {
                    dialog.setCancelable(true);
                }
            }
            @Override
            public void onFinish() {
                // Dismisses the dialog at the end of the 30 seconds, whatever message or milli was
                // given.
                dialog.dismiss();
            }
        }.start();
        return dialog;
    }
}
