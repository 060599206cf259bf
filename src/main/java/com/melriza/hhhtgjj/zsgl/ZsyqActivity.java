/*
 * Supplies empty setup hooks and returns 0 from getLayout, binding no views and setting no state.
 */
package com.melriza.hhhtgjj.zsgl;

import com.melriza.hhhtgjj.common.Base.BaseActivity;

public class ZsyqActivity extends BaseActivity {
    @Override
    protected void initParams() {

    }

    @Override
    protected void findView() {

    }

    @Override
    protected int getLayout() {
        return 0;
    }
}
