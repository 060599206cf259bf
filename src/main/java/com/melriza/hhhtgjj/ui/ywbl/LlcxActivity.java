/*
 * Shows a fixed page: it sets the title from bmfw_llcx, shows only the back control, and inflates
 * activity_llcx without binding any view or running any logic.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

public class LlcxActivity extends BaseActivity {

   private static final String TAG = "PerAccQueryActivity";

    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.bmfw_llcx);
    }

    protected void findView() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_llcx;
    }

}
