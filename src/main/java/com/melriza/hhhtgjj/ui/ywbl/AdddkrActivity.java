/*
 * Adds or deletes one entry in the app-wide BaseApp.addList of CommonBean objects, depending on
 * the "flag" intent extra. With "1" the fields stay editable, and a tap validates them and appends
 * a new entry. With any other flag the fields show the entry at BaseApp's number read-only, and a
 * tap removes that entry. Both paths then call finish, returning to the caller with the shared
 * list changed.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;

public class AdddkrActivity extends BaseActivity {

	private TextView tv_dkr;
	private EditText ed_xm,ed_zjhm,ed_gjjhm;
	private Button shanchu;
	private String flag;
	/**
	 * number is the zero-based index of the entry to delete; lenth is the one-based label for a
	 * new entry.
	 */
	private int number,lenth;

	@Override
	protected int getLayout() {
		return R.layout.activity_add;
	}

	@Override
	protected void findView() {
		tv_dkr = (TextView) findViewById(R.id.tv_dkr);
		ed_xm = (EditText) findViewById(R.id.ed_xm);
		ed_zjhm = (EditText) findViewById(R.id.ed_zjhm);
		ed_gjjhm = (EditText) findViewById(R.id.ed_gjjhm);
		shanchu = (Button) findViewById(R.id.shanchu);
	}

	@Override
	protected void initParams() {
		setTitle("公积金代扣协议维护");
		showBackwardView(true);
		showForwardView(false);

		//得到标志
		Intent intent=getIntent();
		// equals is called on this value, so the starting intent must carry "flag".
		flag=intent.getStringExtra("flag");
		
		//要删除的是第几个
		number=Integer.valueOf(BaseApp.getInstance().getNumber());
		
		//得到现在是要添加第几个，或是删除的第几个
		lenth= BaseApp.getInstance().addList.size()+1;
		
		if(flag.equals("1")){
			tv_dkr.setText("代扣人"+lenth);
			shanchu.setBackground(getResources().getDrawable(R.drawable.btn1_add));
			shanchu.setText("确认添加");
			ed_xm.setEnabled(true);
			ed_zjhm.setEnabled(true);
			ed_gjjhm.setEnabled(true);
		}else{
			
			// number is zero-based, so index 0 is shown as 代扣人1.
			tv_dkr.setText("代扣人"+(number+1));
			
			// The stored name is in title, the ID number in info and the fund number in name.
			ed_xm.setText(BaseApp.getInstance().addList.get(number).getTitle());
			ed_zjhm.setText(BaseApp.getInstance().addList.get(number).getInfo());
			ed_gjjhm.setText(BaseApp.getInstance().addList.get(number).getName());
			
			shanchu.setBackground(getResources().getDrawable(R.drawable.btn1_shanchu));
			shanchu.setText("确认删除");
			// Disabled so that delete mode only shows the stored values.
			ed_xm.setEnabled(false);
			ed_zjhm.setEnabled(false);
			ed_gjjhm.setEnabled(false);
		}

		shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag.equals("1")){
					// Fields are checked in order; only the first empty one is reported and
					// nothing is saved.
					if(ed_xm.getText().toString().trim().equals("")){//姓名
						Toast.makeText(AdddkrActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
					}else if(ed_zjhm.getText().toString().trim().equals("")){
						Toast.makeText(AdddkrActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
					}else if(ed_gjjhm.getText().toString().trim().equals("")){
						Toast.makeText(AdddkrActivity.this, "请输入公积金号码", Toast.LENGTH_SHORT).show();
					}else{
						CommonBean e=new CommonBean();
						e.setTitle(ed_xm.getText().toString().trim());
						e.setInfo(ed_zjhm.getText().toString().trim());
						e.setName(ed_gjjhm.getText().toString().trim());
						BaseApp.getInstance().addList.add(e);
						finish();
					}
				}else{
					// number is an int, so this removes by index rather than by matching an
					// object.
					BaseApp.getInstance().addList.remove(number);
					Log.e("tag", "---addList------"+BaseApp.getInstance().addList.size());
					finish();
				}
			}
		});
	}

}
