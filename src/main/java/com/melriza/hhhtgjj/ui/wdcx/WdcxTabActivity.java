/*
 * Two-tab host for outlet search, offering nearby outlets and search by name. A RadioGroup picks
 * the tab; each fragment is added to wdcx_tab_content on first use under the tag
 * "wdcx_tab_<index>" and afterwards only hidden or shown.
 */
package com.melriza.hhhtgjj.ui.wdcx;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.ui.fragment.WdcxFragment;
import com.melriza.hhhtgjj.ui.fragment.ZjwdFragment;

/**
 * 网点查询：附近网点、按名称查询两个页签
 */
public class WdcxTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup group;
    private Fragment[] tabs = {new ZjwdFragment(), new WdcxFragment()};
    private Fragment current;

    @Override
    protected int getLayout() {
        return R.layout.activity_wdcx_tab;
    }

    @Override
    protected void findView() {
        group = (RadioGroup) findViewById(R.id.wdcx_tab_group);
    }

    @Override
    protected void initParams() {
        setTitle(R.string.wdcx);
        showBackwardView(true);
        showForwardView(false);
        // The listener is set before the first button is checked, so checking it adds the first
        // tab.
        group.setOnCheckedChangeListener(this);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // If the FragmentManager already holds a fragment under a tab's tag that differs from the
        // array entry, such as one re-created along with the activity, the array adopts it so no
        // second copy is added. That fragment is hidden unless it is the tab being selected; for
        // example, selecting index 1 while tab 0 is held hides tab 0.
        for (int i = 0; i < tabs.length; i++) {
            Fragment restored = getFragmentManager().findFragmentByTag("wdcx_tab_" + i);
            if (restored != null && restored != tabs[i]) {
                tabs[i] = restored;
                if (i != index) {
                    ft.hide(restored);
                }
            }
        }
        Fragment f = tabs[index];
        if (current != null) {
            ft.hide(current);
        }
        if (f.isAdded()) {
            ft.show(f);
        } else {
            // The loop above looks fragments up by this tag, so it must stay "wdcx_tab_" + index.
            ft.add(R.id.wdcx_tab_content, f, "wdcx_tab_" + index);
        }
        ft.commit();
        current = f;
    }
}
