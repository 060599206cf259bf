/*
 * Hosts the main screen. A footer RadioGroup picks one of nine tab fragments, and the title shows
 * the chosen button's text. Each tab is added to main_content the first time it is chosen and
 * afterwards only shown or hidden. A receiver registered in onCreate and removed in onDestroy
 * listens for the login-success broadcast and rebuilds the views of every tab already added. A top
 * image opens the login screen.
 */
package com.melriza.hhhtgjj.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.fragment.FragmentCenter;
import com.melriza.hhhtgjj.ui.fragment.FragmentMe;
import com.melriza.hhhtgjj.ui.fragment.FragmentXwzx;
import com.melriza.hhhtgjj.ui.fragment.FragmentYWBL;
import com.melriza.hhhtgjj.ui.fragment.FragmentZHCX;
import com.melriza.hhhtgjj.ui.fragment.MainFragmentBmfw;
import com.melriza.hhhtgjj.ui.fragment.MainFragmentMe;
import com.melriza.hhhtgjj.ui.fragment.MainFragmentNews;
import com.melriza.hhhtgjj.ui.fragment.MainFragmentYwzn;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;

/**
 * 主界面：底部页签切换各页面（隐藏/显示，首次选中时才添加），登录状态广播后重建各页面的视图
 */
public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    private TextView title;
    // 顺序与底部页签按钮一致
    private Fragment[] tabs = {new FragmentCenter(), new FragmentYWBL(), new FragmentZHCX(), new MainFragmentYwzn(),
            new MainFragmentBmfw(), new FragmentXwzx(), new MainFragmentNews(), new MainFragmentMe(), new FragmentMe()};
    /**
     * The tab now shown; it is null until the first selection and is hidden when another tab is
     * picked.
     */
    private Fragment current;

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 页面按登录类型显示的内容只在建视图时设置，所以重新建一次
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Detaching and then attaching in one transaction tears down and rebuilds each added
            // fragment's view while keeping the same instance; tabs never opened are skipped
            // because they build a fresh view when first added.
            for (Fragment f : tabs) {
                if (f.isAdded()) {
                    ft.detach(f).attach(f);
                }
            }
            // The broadcast can arrive while the login screen is in front and this activity's
            // state is already saved; commit() would throw there, so state loss is allowed.
            ft.commitAllowingStateLoss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页签页面每次新建，不恢复旧的
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        title = (TextView) findViewById(R.id.main_title);
        RadioGroup footer = (RadioGroup) findViewById(R.id.main_footer);
        // The listener is set before the first button is checked, so checking it runs
        // onCheckedChanged and adds the first tab; the opposite order would leave the content area
        // empty.
        footer.setOnCheckedChangeListener(this);
        ((RadioButton) footer.getChildAt(0)).setChecked(true);
        findViewById(R.id.image_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginHhhtActivity.class));
            }
        });
        // On API 33 and up the flags overload is used with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from within this app reach the receiver; older versions use the plain
        // overload.
        IntentFilter filter = new IntentFilter("android.intent.action.loginsuccess");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab index is the button's position among the footer's children, so the footer must
        // hold one child per array entry in the same order; for example, the third button selects
        // tabs[2].
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        Fragment f = tabs[group.indexOfChild(rb)];
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(R.id.main_content, f);
        }
        // Hide, show or add all go into one transaction, so the old tab disappears and the new one
        // appears together.
        ft.commit();
        current = f;
        title.setText(rb.getText());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
