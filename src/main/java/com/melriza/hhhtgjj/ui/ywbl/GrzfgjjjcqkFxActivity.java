package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.GrjczmdyBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.view.CustomerSearchView;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import java.util.List;
import java.util.Map;

/**
 * Shows the personal housing fund status: the view fields and the message
 * handler that fills them and starts file downloads.
 */
public class GrzfgjjjcqkFxActivity extends BaseActivity {
	private HorizontalTitleValue tvZczxbm;
	private TextView tvZczxmc;
	private TextView etZhzt;
	private TextView etJcbl;
	private TextView etDwzh;
	private TextView etDwmc;
	private TextView etXm;
	private TextView etGrzh;
	private TextView etZjhm;
	private TextView etZhye;
	private TextView etZhhjy;
	private TextView etSzjg;
	private TextView etKhrq;
	private Button btnFind;// 查询按钮
	private Button actGftqCommitBtn;
	private TextView etSjhm;
	private TextView etZczxmc;
	private ScrollView sv;
	private CustomerSearchView customerSearchDialog;
	private String jczmpdfname;
	private String instance;
	private List<Map<String, String>> mList;
	private DjzdBean djzdBean;
	private DyUrlBean dyUrlBean;
	private GetSlhBean getSlhBean;
	private GftqFxBean gftqFxBean;
	private GrjczmdyBean grjczmdyBean;

	/**
	 * The handler is bound to the looper of the thread that creates the activity, so its view
	 * updates run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null dyUrlBean at message 0 means no file path came back, so only the failure
				// toast is shown.
				if (dyUrlBean != null) {
					String url = dyUrlBean.getFilepath();
					new Download(GrzfgjjjcqkFxActivity.this, GjListActivity.class, "下载完成，请到文件管理-示例中心文件夹下查找文件！").downloadUpate(url,
							"个人缴存(异地)证明打印.pdf");
				} else {
					Toast.makeText(GrzfgjjjcqkFxActivity.this, "下载失败，请联系中心或稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				// Each entry is checked against every field name, so a repeated name overwrites
				// the earlier one. gftqFxBean must be set before message 1 is sent, and djzdBean
				// too if "grzhzt" or "grjgdm" appears.
				for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
					if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
						etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
						etDwzh.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
						etXm.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
						etGrzh.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
						etZjhm.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
						etZhye.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("zhhjy")) {
						etZhhjy.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grbl2")) {
						// The rate comes as a fraction and is shown as a whole percent, truncated
						// rather than rounded: "0.129" gives 12.9 and then "12%". A value that is
						// not a number throws NumberFormatException.
						Double com = Double.valueOf(gftqFxBean.getResult().get(i).getInfo()) * 100.0;
						Double jcbl2 = new Double(com);
						int grbl = jcbl2.intValue(); // 返回给定双精度数的int值
						etJcbl.setText(grbl+"%");
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grkhrq")) {
						etKhrq.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("jczmpdfname")) {
						jczmpdfname = gftqFxBean.getResult().get(i).getInfo();
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
						// The status code is shown by its title from the dictionary; with no match
						// the field keeps its old text, and with several matches the last one
						// wins.
						for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
							if (djzdBean.getZt_options().get(j).getInfo()
									.equals(gftqFxBean.getResult().get(i).getInfo())) {
								etZhzt.setText(djzdBean.getZt_options().get(j).getTitle());
							}
						}
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grjgdm")) {
						for (int j = 0; j < djzdBean.getInstcode_options().size(); j++) {
							if (djzdBean.getInstcode_options().get(j).getInfo()
									.equals(gftqFxBean.getResult().get(i).getInfo())) {
								etSzjg.setText(djzdBean.getInstcode_options().get(j).getTitle());
							}
						}
					}
				}
				// The stored phone number is shown only when it does not contain "电话".
				if(!BaseApp.getInstance().getTel().contains("电话")){
					etSjhm.setText(BaseApp.getInstance().getTel());
				}
				// A non-empty name starts the certificate download instead of revealing the scroll
				// view.
				if (!"".equals(jczmpdfname)) {
					String url = "https://files.example/miapp/static/newsfiles/00047100/"+jczmpdfname;
					new Download(GrzfgjjjcqkFxActivity.this,DkListActivity.class,"下载完成，请到文件管理-示例中心文件夹下查找文件！").downloadUpate(url,"凭证重打.pdf");
				}else{
					sv.setVisibility(View.VISIBLE);
				}
				;
				break;

			default:
				break;
			}
		};
	};




}
