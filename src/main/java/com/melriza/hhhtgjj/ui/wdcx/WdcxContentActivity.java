package com.melriza.hhhtgjj.ui.wdcx;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ContentAdapter;
import com.melriza.hhhtgjj.bean.wdcx.ContentBean;
import com.melriza.hhhtgjj.bean.wdcx.MapBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.utils.MyDialog;

import java.util.List;

public class WdcxContentActivity extends BaseActivity {
	private String title;
	private List<ContentBean> mList;
	private MapBean mapList;
	private ContentAdapter mAdapter;
	private TextView ywlx, lxdhTitle, lxdhInfo, fwsj, wddzTitle, wddzInfo;
	private ImageView phone, map;
	/**
	 * Stays null if the list has no "联系电话" entry.
	 */
	private String phoneString;
	/**
	 * Stays null if the list has no "网点地址" entry; it is what the map screen receives.
	 */
	private String wddz;

	@Override
	protected int getLayout() {
		return R.layout.activity_wd_content;
	}

	@Override
	protected void initParams() {// 初始化
		setTitle("网点查询");
		showBackwardView(true);
		showForwardView(true);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// The "mList" extra is required: the loop below calls size() on it with no null check.
		mList = (List<ContentBean>) intent.getSerializableExtra("mList");
		mapList = (MapBean) intent.getSerializableExtra("mapList");

		// Entries with other titles are ignored; if a title repeats, the last matching entry wins.
		for (int i = 0; i < mList.size(); i++) {
			if ("业务类型".equals(mList.get(i).getTitle())) {
				ywlx.setText(mList.get(i).getInfo());
			} else if ("联系电话".equals(mList.get(i).getTitle())) {
				lxdhInfo.setText(mList.get(i).getInfo().replaceAll("tel://", ""));
				phoneString = mList.get(i).getInfo().replaceAll("tel://", "");
			} else if ("服务时间".equals(mList.get(i).getTitle())) {
				fwsj.setText(mList.get(i).getInfo().replaceAll("time://", ""));
			} else if ("网点地址".equals(mList.get(i).getTitle())) {
				wddz = mList.get(i).getInfo().replaceAll("map://", "");
				wddzInfo.setText(mList.get(i).getInfo().replaceAll("map://", ""));
			}
		}

		// 电话
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDialog();
			}
		});
		// 地图
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(WdcxContentActivity.this, MapActivity_1.class);
				// Only the address and a fixed title are passed, so MapActivity_1 uses its default
				// flag.
				intent1.putExtra("info", wddz);
				intent1.putExtra("title", "网点查询");
				startActivity(intent1);
			}
		});
	}

	@Override
	protected void findView() {
		ywlx = (TextView) findViewById(R.id.ywlx);
		lxdhTitle = (TextView) findViewById(R.id.lxdh_title);
		lxdhInfo = (TextView) findViewById(R.id.lxdh_info);
		phone = (ImageView) findViewById(R.id.phone);
		fwsj = (TextView) findViewById(R.id.fwsj);
		wddzTitle = (TextView) findViewById(R.id.wddz_title);
		wddzInfo = (TextView) findViewById(R.id.wddz_info);
		map = (ImageView) findViewById(R.id.map);

	}

	/**
	 * 是否拨打电话对话框
	 */
	protected void showCallDialog() {
		final MyDialog dialog = new MyDialog(this);
		dialog.setTitle("是否打电话?");
		dialog.setMessage(phoneString);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setYesOnclickListener("确认", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialog.dismiss();
				// Without CALL_PHONE granted, the dialog is already dismissed and the method
				// returns, so no call is placed and no permission is requested.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
				// 没有拨号权限时不拨打
				if (ActivityCompat.checkSelfPermission(WdcxContentActivity.this,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				startActivity(intent);
			}
		});
		dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
}
