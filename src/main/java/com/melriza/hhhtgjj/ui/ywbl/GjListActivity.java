/*
 * Shows a grid of business tiles chosen by the login type held in BaseApp, and opens the screen
 * behind whichever tile is tapped. initParams sets up the title bar and calls showList. showList
 * reads the login type, fills the grid from getItemsDataGr for "1" or getItemsDataDw for "2", and
 * attaches a click listener that maps the tapped position to a target screen. Tile lists and click
 * switches are matched only by index, so the two must change together. Position 5 of the type "1"
 * grid first passes through a confirmation dialog that cannot be cancelled, and only its confirm
 * button opens the screen.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MainGridAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.zhcx.DwGrzhmxcx;
import com.melriza.hhhtgjj.ui.zhcx.DwhjssActivity;
import com.melriza.hhhtgjj.ui.zhcx.DwjxdzdcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.DwmxcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.DwyjhcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.DwzlbgcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GjjjcdjcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrfcqfdjbcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrfhcxFirstActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrzlbgcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrzlbgcxActivity2;
import com.melriza.hhhtgjj.ui.zhcx.JcdjcxActivity;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.utils.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴存业务列表
 */
public class GjListActivity extends BaseActivity {
    /**
     * Set by findView and dereferenced in showList, so findView must have run before initParams.
     */
    private GridView gridview;
    /**
     * Backing list for the grid, replaced on every call to getItemsDataGr or getItemsDataDw.
     */
    private ArrayList<Map<String, Object>> items;
    /**
     * Created in showList over the list for the current login type; stays null when that type is
     * neither "1" nor "2".
     */
    private MainGridAdapter adapter;
    /**
     * Confirmation dialog for position 5, rebuilt on every tap; both button listeners dismiss it
     * through this field.
     */
    protected MyDialog dialog1;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("缴存业务");
        // The login type is read only here, through showList, so a change of login type while this
        // screen is alive does not rebuild the grid.
        showList();
    }

    @Override
    protected void findView() {
        // The cast assumes R.layout.activity_gjlist holds a GridView under this id.
        gridview = (GridView) findViewById(R.id.gridview);
    }

    /**
     * Builds the eight tiles for login type "1". Each map carries a drawable id under "icon" and a
     * string id under "title". The list order is the click contract: index i here is case i in the
     * personal switch in showList, so adding or reordering tiles means changing both. It also
     * replaces the items field.
     */
    private List<Map<String, Object>> getItemsDataGr() {
        // A fresh list on each call, so calling this again replaces the tiles instead of appending
        // duplicates.
        items = new ArrayList<Map<String, Object>>();

        Map<String, Object> grzlbg = new HashMap<String, Object>();
        grzlbg.put("icon", R.mipmap.icon_business_grzlbg);
        grzlbg.put("title", R.string.gr_grzlbg);
        items.add(grzlbg);

        Map<String, Object> grzlbgcx = new HashMap<String, Object>();
        grzlbgcx.put("icon", R.mipmap.icon_business_grzlbgcx);
        grzlbgcx.put("title", R.string.gr_grzlbgcx);
        items.add(grzlbgcx);

        Map<String, Object> grfhcx = new HashMap<String, Object>();
        grfhcx.put("icon", R.mipmap.icon_business_grfhcx);
        grfhcx.put("title", R.string.gr_grgjjxxcx);
        items.add(grfhcx);

        Map<String, Object> grmxcx = new HashMap<String, Object>();
        grmxcx.put("icon", R.mipmap.icon_business_grmxcx);
        grmxcx.put("title", R.string.gr_grzhmxcx);
        items.add(grmxcx);

        Map<String, Object> gjjydzy = new HashMap<String, Object>();
        gjjydzy.put("icon", R.mipmap.icon_business_gjjydzy);
        gjjydzy.put("title", R.string.gr_gjjydzy);
        items.add(gjjydzy);

        // Position 5 does not open a screen directly. Its click goes through the confirmation in
        // showJczmdyConfirmDialog first.
        Map<String, Object> jczmdy = new HashMap<String, Object>();
        jczmdy.put("icon", R.mipmap.icon_business_dwzfgjjjcqkzm);
        jczmdy.put("title", R.string.gr_jczmdy);
        items.add(jczmdy);

        // Shares its icon with position 1, so only the title string tells the two tiles apart.
        Map<String, Object> gjyw = new HashMap<String, Object>();
        gjyw.put("icon", R.mipmap.icon_business_grzlbgcx);
        gjyw.put("title", R.string.gr_gjyw);
        items.add(gjyw);

        // Position 7 reuses the icon of position 5, so only its title marks it.
        Map<String, Object> pzcd = new HashMap<String, Object>();
        pzcd.put("icon", R.mipmap.icon_business_dwzfgjjjcqkzm);
        pzcd.put("title", R.string.gr_pzcd);
        items.add(pzcd);
        return items;
    }

    /**
     * Builds the fourteen tiles for login type "2". Indexes 0 to 13 here must stay aligned with cases
     * 0 to 13 in the unit switch in showList.
     */
    private List<Map<String, Object>> getItemsDataDw() {
        // A fresh list on each call, like getItemsDataGr, so the field never holds tiles from both
        // grids at once.
        items = new ArrayList<Map<String, Object>>();

        Map<String, Object> dwzlbga = new HashMap<String, Object>();
        dwzlbga.put("icon", R.mipmap.icon_business_dwzlbga);
        dwzlbga.put("title", R.string.dw_dwzlbga);
        items.add(dwzlbga);

        Map<String, Object> dwzlbgcx = new HashMap<String, Object>();
        dwzlbgcx.put("icon", R.mipmap.icon_business_dwzlbgcx);
        dwzlbgcx.put("title", R.string.dw_dwzlbgcx);
        items.add(dwzlbgcx);

        Map<String, Object> dwgjjxxcx = new HashMap<String, Object>();
        dwgjjxxcx.put("icon", R.mipmap.icon_business_dwgjjxxcx);
        dwgjjxxcx.put("title", R.string.dw_dwgjjxxcx);
        items.add(dwgjjxxcx);

        Map<String, Object> dwmxcx = new HashMap<String, Object>();
        dwmxcx.put("icon", R.mipmap.icon_business_dwmxcx);
        dwmxcx.put("title", R.string.dw_dwmxcx);
        items.add(dwmxcx);

        Map<String, Object> dwyjhcx = new HashMap<String, Object>();
        dwyjhcx.put("icon", R.mipmap.icon_business_dwyjhcx);
        dwyjhcx.put("title", R.string.dw_dwyjhcx);
        items.add(dwyjhcx);

        Map<String, Object> jxdzdcx = new HashMap<String, Object>();
        jxdzdcx.put("icon", R.mipmap.icon_business_dwzfgjjjcqkzm);
        jxdzdcx.put("title", R.string.gr_jxdzdcx);
        items.add(jxdzdcx);

        // Position 6; unlike position 5 of the type "1" grid, its tap opens its screen directly
        // with no confirmation dialog.
        Map<String, Object> dwgjjjcqkzmdy = new HashMap<String, Object>();
        dwgjjjcqkzmdy.put("icon", R.mipmap.icon_business_dwzfgjjjcqkzm);
        dwgjjjcqkzmdy.put("title", R.string.gr_dwgjjjcqkzmdy);
        items.add(dwgjjjcqkzmdy);

        Map<String, Object> dwhjdj = new HashMap<String, Object>();
        dwhjdj.put("icon", R.mipmap.icon_business_dwmxcx);
        dwhjdj.put("title", R.string.dw_dwhjdj);
        items.add(dwhjdj);

        Map<String, Object> dwhjss = new HashMap<String, Object>();
        dwhjss.put("icon", R.mipmap.icon_business_hkjhss);
        dwhjss.put("title", R.string.dw_dwhjss);
        items.add(dwhjss);

        // Position 9 reuses the icon of position 10, so the two tiles differ only by title.
        Map<String, Object> grmmcz = new HashMap<String, Object>();
        grmmcz.put("icon", R.mipmap.icon_business_grzlbg);
        grmmcz.put("title", R.string.dw_grmmcz);
        items.add(grmmcz);

        // 职工个人资料变更：先输入个人账号
        Map<String, Object> grzlbg = new HashMap<String, Object>();
        grzlbg.put("icon", R.mipmap.icon_business_grzlbg);
        grzlbg.put("title", R.string.gr_grzlbg);
        items.add(grzlbg);

        // Positions 11 and 12 carry different titles and open GjjjcdjcxActivity and JcdjcxActivity
        // respectively.
        Map<String, Object> jcdjcx = new HashMap<String, Object>();
        jcdjcx.put("icon", R.mipmap.icon_zhcx_qtywsldjcx);
        jcdjcx.put("title", R.string.dw_gjjjcdjcx);
        items.add(jcdjcx);

        Map<String, Object> jcdjcxcx = new HashMap<String, Object>();
        jcdjcxcx.put("icon", R.mipmap.icon_business_dwzlbgcx);
        jcdjcxcx.put("title", R.string.dw_jcdjcx);
        items.add(jcdjcxcx);

        Map<String, Object> fcqfdjb = new HashMap<String, Object>();
        fcqfdjb.put("icon", R.mipmap.icon_business_grfhcx);
        fcqfdjb.put("title", R.string.dw_grfcqfdjbcx);
        items.add(fcqfdjb);
        return items;
    }


    private void showList() {
        // Logs the raw login type before branching, which shows the value whenever the grid comes
        // up empty.
        Log.i("usertype", BaseApp.getInstance().getLoginType());
        // Calling equals on the constant keeps a null login type from throwing. Null, or any value
        // other than "1" and "2", leaves the grid with no adapter and no listener, so no tiles
        // appear.
        if ("1".equals(BaseApp.getInstance().getLoginType())) {
            adapter = new MainGridAdapter(this, getItemsDataGr());
            gridview.setAdapter(adapter);

            // The listener decides by position alone; the view and id arguments are never read.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // There is no default branch, so a position outside 0 to 7 does nothing.
                    switch (position) {
                        case 0:
                            Intent intent_a = new Intent(GjListActivity.this, GrzlbgActivity.class);
                            startActivity(intent_a);
                            break;
                        case 1:
                            Intent intent_sq = new Intent(GjListActivity.this, GrzlbgcxActivity2.class);
                            startActivity(intent_sq);
                            break;
                        case 2:
                            Intent intent_gjjxx = new Intent(GjListActivity.this, GrfhcxFirstActivity.class);
                            startActivity(intent_gjjxx);
                            break;
                        case 3:
                            Intent intent_mx = new Intent(GjListActivity.this, DwGrzhmxcx.class);
                            startActivity(intent_mx);
                            break;
                        case 4:
                            Intent intent_gjjydzy = new Intent(GjListActivity.this, GjjydzyActivity.class);
                            startActivity(intent_gjjydzy);
                            break;
                        // No screen starts here; the confirm button in the dialog starts
                        // GrzfgjjjcqkFxActivity.
                        case 5:
                            showJczmdyConfirmDialog();
                            break;
                        case 6:
                            startActivity(new Intent(GjListActivity.this, GjywActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(GjListActivity.this, PzcdActivity.class));
                            break;
                    }
                }
            });
        } else if ("2".equals(BaseApp.getInstance().getLoginType())) {
            // Type "2" gets the fourteen-tile list, and its listener below also decides by
            // position alone.
            adapter = new MainGridAdapter(this, getItemsDataDw());
            gridview.setAdapter(adapter);

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the getItemsDataDw order, 0 to 13.
                    switch (position) {
                        case 0:
                            Intent intent_a = new Intent(GjListActivity.this, DwzlbgBActivity.class);
                            startActivity(intent_a);
                            break;
                        case 1:
                            Intent intent_cx = new Intent(GjListActivity.this, DwzlbgcxActivity.class);
                            startActivity(intent_cx);
                            break;
                        case 2:
                            Intent intent_gjjxx = new Intent(GjListActivity.this, DwfhcxActivity.class);
                            startActivity(intent_gjjxx);
                            break;
                        case 3:
                            Intent intent_mx = new Intent(GjListActivity.this, DwmxcxActivity.class);
                            startActivity(intent_mx);
                            break;
                        case 4:
                            Intent intent_yj = new Intent(GjListActivity.this, DwyjhcxActivity.class);
                            startActivity(intent_yj);
                            break;
                        case 5:
                            Intent intent_jxdzdcx = new Intent(GjListActivity.this, DwjxdzdcxActivity.class);
                            startActivity(intent_jxdzdcx);
                            break;
                        case 6:
                            Intent intent_jcqkzmdy = new Intent(GjListActivity.this, DwzfgjjjcqkFxActivity.class);
                            startActivity(intent_jcqkzmdy);
                            break;
                        case 7:
                            Intent intent_hjdj = new Intent(GjListActivity.this, DwhjdjActivity.class);
                            startActivity(intent_hjdj);
                            break;
                        case 8:
                            Intent intent_hjss = new Intent(GjListActivity.this, DwhjssActivity.class);
                            startActivity(intent_hjss);
                            break;
                        case 9:
                            Intent intent_mmcz = new Intent(GjListActivity.this, DwzhmmczActivity.class);
                            startActivity(intent_mmcz);
                            break;
                        // Position 10, titled gr_grzlbg, opens GrzlbgcxActivity here, while
                        // position 0 of the type "1" grid opens GrzlbgActivity.
                        case 10:
                            startActivity(new Intent(GjListActivity.this, GrzlbgcxActivity.class));
                            break;
                        case 11:
                            startActivity(new Intent(GjListActivity.this, GjjjcdjcxActivity.class));
                            break;
                        case 12:
                            startActivity(new Intent(GjListActivity.this, JcdjcxActivity.class));
                            break;
                        case 13:
                            startActivity(new Intent(GjListActivity.this, GrfcqfdjbcxActivity.class));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds a new MyDialog on every call. With both cancel flags off, back presses and outside
     * taps are ignored, and only the two buttons close it.
     */
    private void showJczmdyConfirmDialog() {
        dialog1 = new MyDialog(this);
        dialog1.setTitle("提示");
        dialog1.setMessage("此证明开具后，个人公积金账户将被锁定。如出具证明后未办理异地贷款，需异地公积金中心出具不予办理贷款回执单并交回公积金服务大厅，解除个人账户锁定。在此期间无法办理提取等业务，详细咨询0471-12329。");
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        // Confirm dismisses the dialog before starting GrzfgjjjcqkFxActivity, so the dialog is not
        // left over this screen when the user comes back.
        dialog1.setYesOnclickListener("确认", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog1.dismiss();
                Intent intent = new Intent(GjListActivity.this, GrzfgjjjcqkFxActivity.class);
                startActivity(intent);
            }
        });
        // Cancel only dismisses: no screen opens and no state changes.
        dialog1.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog1.dismiss();
            }
        });
        // Shown only after both button listeners are attached, so neither button can be pressed
        // without its handler.
        dialog1.show();
    }

    /**
     * This layout must provide R.id.gridview for findView.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_gjlist;
    }

}
