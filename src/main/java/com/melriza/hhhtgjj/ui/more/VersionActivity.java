/*
 * Shows the current app version from BaseApp and lets the user start an update check; initParams
 * fills the views that findView looked up, so it depends on findView having run first.
 */
package com.melriza.hhhtgjj.ui.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.ClickEffect;
import com.melriza.hhhtgjj.utils.UpdateManager;

public class VersionActivity extends BaseActivity {

	public static final String TAG = "VersionActivity";

	TextView version;

	Button btn_update;

	@Override
	protected void findView() {
		version = (TextView) findViewById(R.id.version);
		btn_update =(Button) findViewById(R.id.btn_update);

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_version;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("检查更新");
		version.setText(BaseApp.getInstance().getCurrenVersion());

		// Gives the button its pressed-state effect before the click listener is attached.
		ClickEffect.setButtonStateChangeListener(btn_update);
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap builds a fresh UpdateManager tied to this activity and starts its
				// check.
				UpdateManager updateManager = new UpdateManager(VersionActivity.this);
				updateManager.checkUpate();
			}
		});
	}

}
