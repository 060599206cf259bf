/*
 * Runs the repayment signing flow for one loan contract and shows its data before the user
 * submits. When the screen opens it requests code 5057 to load the option dictionary, then code
 * 5860 to fetch the loan and its six co-payer slots. The handler checks the blocking flags and
 * builds the display lists. It also writes the current user into a free slot. A confirmed
 * submission runs on a worker thread, and its result comes back as message 99. A successful
 * signing then requests code 5863 for the agreement file, and message 0 downloads it as a PDF.
 * Network callbacks and the worker thread pass their results through bean fields and handler
 * messages, so the handler runs each step on the thread that created it.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.GjjdkxywhAdapter;
import com.melriza.hhhtgjj.adapter.GjjdkxywhfxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.bean.more.GjjdkqySuccessBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.Gjjdkxywhfx1Bean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 公积金还款签约
 */
public class GjjdkxywhActivity extends BaseActivity {

    private ScrollView sv;
    private ExpandListView fxlist;
    private ExpandListView dkxxlist;
    private ExpandListView dkrlist;
    private Button button_add;
    /**
     * Holds the signing response. The worker thread in httpRequestTj writes it, and case 99 reads
     * it once the message arrives. A null value is reported as an empty response.
     */
    private JSONObject zdyRequest;
    private Button button_tj;
    /**
     * Flat list of display rows, rebuilt in case 1. It holds the contract number row, then the
     * rows from getResult(), then three rows (name, ID number, account) for each slot in slot
     * order. The split at the accname1 row depends on this order.
     */
    private List<CommonBean> mList;
    /**
     * Read once when the screen is created, so curday reflects the creation date and not the
     * submission time.
     */
    final Calendar c = Calendar.getInstance();
    private int Year, Month, Day;
    /**
     * Date in yyyy-MM-dd form built in initParams. In the shown code it is only logged.
     */
    private String curday;
    /**
     * Sent as sendflag in the signing payload.
     */
    private String dxfsString = "1";//短信验证方式
    private String qdztString = "1";//签订状态
    /**
     * Replaced by a new dialog on every showQdMsgDialog call, and the Yes and No listeners dismiss
     * this field.
     */
    protected MyDialog1 dialog;
    private GjjdkqySuccessBean gjjdkqySuccessBean;
    /**
     * Each of these four flags comes from getResult2() in case 1. In the checks, a value of "0"
     * means the business may go on.
     */
    private String dbbz;// 贷款担保标志
    private String djbz;// 贷款冻结标志
    private String dkbz;// 贷款账户状态标志
    private String jczmbz;// 提取、贷款缴存证明标志
    /**
     * The four slot lists each have one entry per slot. They are filled by index from
     * getResult1(): indices 0–5 go to grzhList, 6–11 to zjhmList, 12–17 to xmList and 18 onward to
     * zhyeList. Slot k is index k in every list.
     */
    private List<CommonBean> grzhList;// 个人账号
    private List<CommonBean> xmList;// 姓名
    private List<CommonBean> zjhmList;// 证件号码
    private List<CommonBean> zhyeList;// 余额
    /**
     * Keeps the raw dedflag code. The display row shows the matching dictionary title instead.
     */
    private String dedflag;// 更换还款账号办理方法
    /**
     * certinum, cerid2 and accname22 come from getResult() and are sent as dcerid1, dcerid2 and
     * daccname2. bankaccnum is sent under its own name.
     */
    private String certinum;
    private String cerid2;
    private String accname22;
    private String bankaccnum;
    private String accname;
    private String accname1;
    /**
     * These loan figures are taken from getResult2() in case 1 and copied into the signing
     * payload. attermdate is sent twice, as attermdate and as dedmonth.
     */
    private String apprflag;// 还款来源
    private String leftterm;// 贷款余期
    private String monthpay;// 月还款额（元）
    private String curdaybal;// 贷款余额（元）
    private String attermdate;// 合同约定到期日期
    private String multiloan;//是否多笔贷款标识
    /**
     * Filled by the 5863 response just before message 0. It gives the file path to download.
     */
    private DyUrlBean dyUrlBean;
    /**
     * Option dictionary from request 5057. Case 1 uses getDedflag_options() to turn the dedflag
     * code into a title, so this request must finish first.
     */
    private DjzdBean djzdBean;
    /**
     * Loan query result from request 5860, stored by the callback and read only by case 1.
     */
    private Gjjdkxywhfx1Bean gjjdkxywhfx1Bean;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Reached after a 5863 response with code "000000". Download fetches the
                    // returned path under a fixed PDF name and carries DkListActivity and the
                    // success text.
                    if (dyUrlBean != null) {
                        String filepath = dyUrlBean.getFilepath();
                        new Download(GjjdkxywhActivity.this, DkListActivity.class, "签约成功！如需查看凭证请到文件管理-呼和浩特公积金文件夹下查找文件！").downloadUpate(filepath, "公积金还款签约.pdf");

                    } else {
                        Toast.makeText(GjjdkxywhActivity.this, "下载失败，请联系中心或稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // Scans getResult2() for the four flags by name. If a name appears more than
                    // once, the last value wins.
                    for (int i = 0; i < gjjdkxywhfx1Bean.getResult2().size(); i++) {
                        if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("dbbz")) {
                            dbbz = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                        }
                        if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("djbz")) {
                            djbz = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                        }
                        if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("dkbz")) {
                            dkbz = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                        }
                        if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("jczmbz")) {
                            jczmbz = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                        }
                    }
                    // The checks run in a fixed order: guarantee, then off-site deposit
                    // certificate, then frozen account. The first flag that is not "0" shows its
                    // dialog and ends the handling, so later checks and list building are skipped.
                    if (!dbbz.equals("0")) {
                        showMsgDialogtishi(GjjdkxywhActivity.this, "当前账号存在贷款担保，不可办理此项业务", true);
                    } else {
                        if (!jczmbz.equals("0")) {
                            showMsgDialogtishi(GjjdkxywhActivity.this, "当前账户开具过异地贷款缴存证明尚未解除，无法办理此项业务", true);
                        } else {
                            if (!djbz.equals("0")) {
                                showMsgDialogtishi(GjjdkxywhActivity.this, "当前账户已被冻结不可以办理此项业务", true);
                            } else {
                                // All five lists are recreated here, so a repeated message 1 does
                                // not add to rows from an earlier run.
                                mList = new ArrayList<CommonBean>();
                                grzhList = new ArrayList<CommonBean>();
                                xmList = new ArrayList<CommonBean>();
                                zjhmList = new ArrayList<CommonBean>();
                                zhyeList = new ArrayList<CommonBean>();
//                              获取前端借款合同编号并赋值
                                CommonBean bean = new CommonBean();
                                // The first display row always comes from the locally stored
                                // contract number, not from the response.
                                bean.setTitle("借款合同编号");
                                bean.setInfo(BaseApp.getInstance().getJkhtbh());
                                bean.setName("jkhtbh");
                                bean.setFormat("");
                                mList.add(bean);
                                // Copies each getResult() row into mList and keeps the values the
                                // payload needs. Rows other than dedflag are copied unchanged.
                                for (int i = 0; i < gjjdkxywhfx1Bean.getResult().size(); i++) {
                                    if (gjjdkxywhfx1Bean.getResult().get(i).getName().equals("certinum")) {
                                        certinum = gjjdkxywhfx1Bean.getResult().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult().get(i).getName().equals("cerid22")) {
                                        cerid2 = gjjdkxywhfx1Bean.getResult().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult().get(i).getName().equals("accname22")) {
                                        accname22 = gjjdkxywhfx1Bean.getResult().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult().get(i).getName().equals("bankaccnum")) {
                                        bankaccnum = gjjdkxywhfx1Bean.getResult().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult().get(i).getName().equals("accname")) {
                                        accname = gjjdkxywhfx1Bean.getResult().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult().get(i).getName().equals("dedflag")) {//如果是“dedflag”，将代码转化成对应的名字
                                        dedflag = gjjdkxywhfx1Bean.getResult().get(i).getInfo();
                                        // Adds one row for each dictionary option whose info
                                        // equals the code, showing that option's title. If no
                                        // option matches, no dedflag row is added. If two options
                                        // match, two rows are added.
                                        for (int j = 0; j < djzdBean.getDedflag_options().size(); j++) {
                                            if (gjjdkxywhfx1Bean.getResult().get(i).getInfo().equals(djzdBean.getDedflag_options().get(j).getInfo())) {
                                                CommonBean bean2 = new CommonBean();
                                                bean2.setTitle(gjjdkxywhfx1Bean.getResult().get(i).getTitle());
                                                bean2.setName(gjjdkxywhfx1Bean.getResult().get(i).getName());
                                                bean2.setInfo(djzdBean.getDedflag_options().get(j).getTitle());
                                                mList.add(bean2);
                                            }
                                        }
                                    } else {
                                        CommonBean bean2 = new CommonBean();
                                        bean2.setTitle(gjjdkxywhfx1Bean.getResult().get(i).getTitle());
                                        bean2.setName(gjjdkxywhfx1Bean.getResult().get(i).getName());
                                        bean2.setInfo(gjjdkxywhfx1Bean.getResult().get(i).getInfo());
                                        mList.add(bean2);
                                    }
                                }
                                // Splits getResult1() purely by position, so the server must send
                                // six accounts, six ID numbers, six names and then the balances in
                                // that order. For example, i = 7 becomes zjhmList index 1, and i =
                                // 13 becomes xmList index 1.
                                for (int i = 0; i < gjjdkxywhfx1Bean.getResult1().size(); i++) {
                                    if (i < 6) {
                                        CommonBean bean2 = new CommonBean();
                                        bean2.setTitle(gjjdkxywhfx1Bean.getResult1().get(i).getTitle());
                                        bean2.setName(gjjdkxywhfx1Bean.getResult1().get(i).getName());
                                        bean2.setInfo(gjjdkxywhfx1Bean.getResult1().get(i).getInfo());
                                        grzhList.add(bean2);
                                    } else if (6 <= i && i < 12) {
                                        CommonBean bean2 = new CommonBean();
                                        bean2.setTitle(gjjdkxywhfx1Bean.getResult1().get(i).getTitle());
                                        bean2.setName(gjjdkxywhfx1Bean.getResult1().get(i).getName());
                                        bean2.setInfo(gjjdkxywhfx1Bean.getResult1().get(i).getInfo());
                                        zjhmList.add(bean2);
                                    } else if (i >= 12 && i < 18) {
                                        CommonBean bean2 = new CommonBean();
                                        bean2.setTitle(gjjdkxywhfx1Bean.getResult1().get(i).getTitle());
                                        bean2.setName(gjjdkxywhfx1Bean.getResult1().get(i).getName());
                                        bean2.setInfo(gjjdkxywhfx1Bean.getResult1().get(i).getInfo());
                                        xmList.add(bean2);
                                    } else if (i >= 18) {
                                        CommonBean bean2 = new CommonBean();
                                        bean2.setTitle(gjjdkxywhfx1Bean.getResult1().get(i).getTitle());
                                        bean2.setName(gjjdkxywhfx1Bean.getResult1().get(i).getName());
                                        bean2.setInfo(gjjdkxywhfx1Bean.getResult1().get(i).getInfo());
                                        zhyeList.add(bean2);
                                    }
                                }
                                // A second pass over getResult2() collects the loan figures used
                                // only in the signing payload.
                                for (int i = 0; i < gjjdkxywhfx1Bean.getResult2().size(); i++) {
                                    if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("apprflag")) {
                                        apprflag = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("attermdate")) {
                                        attermdate = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("multiloan")) {
                                        multiloan = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("leftterm")) {
                                        leftterm = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("monthpay")) {
                                        monthpay = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                                    }
                                    if (gjjdkxywhfx1Bean.getResult2().get(i).getName().equals("curdaybal")) {
                                        curdaybal = gjjdkxywhfx1Bean.getResult2().get(i).getInfo();
                                    }
                                }
                                //当前证件号出现在非首位时视为已签约
                                int sigNum = 0;
                                for (int i = 0; i < zjhmList.size(); i++) {
                                    if (zjhmList.get(i).getInfo().equals(BaseApp.getInstance().getUserId_2())) {
                                        if (i != 0) {
                                            sigNum = i;
                                        }
                                    }
                                }
                                if (sigNum != 0) {
                                    showMsgDialogtishi(GjjdkxywhActivity.this, "您的公积金账号已经签约", true);
                                } else {
                                    // A match in slot 0 is also treated as already signed by the
                                    // else branch below. So the lists are built only when the
                                    // user's ID is in no slot.
                                    if (!zjhmList.get(0).getInfo().equals(BaseApp.getInstance().getUserId_2())) {
                                        //看6个中有没有为空的，如果没有就替换第一位的数据
                                        int flagNum = 0;
                                        for (int i = 0; i < zjhmList.size(); i++) {
                                            if (zjhmList.get(i).getInfo().equals("")) {
                                                flagNum = i;
                                                break;
                                            }
                                        }
                                        if (flagNum == 0) {
                                            // For each slot, appends name, ID and account rows to
                                            // mList. Slot 0 gets the user's name, ID and account
                                            // from BaseApp, and the same values are written into
                                            // the slot lists so the payload carries them.
                                            for (int i = 0; i < zjhmList.size(); i++) {
                                                if (i == 0) {
                                                    CommonBean bean2 = new CommonBean();
                                                    bean2.setTitle(xmList.get(i).getTitle());
                                                    bean2.setName(xmList.get(i).getName());
                                                    bean2.setInfo(BaseApp.getInstance().getUserName());
                                                    mList.add(bean2);
                                                    xmList.get(i).setInfo(BaseApp.getInstance().getUserName());

                                                    CommonBean bean3 = new CommonBean();
                                                    bean3.setTitle(zjhmList.get(i).getTitle());
                                                    bean3.setName(zjhmList.get(i).getName());
                                                    bean3.setInfo(BaseApp.getInstance().getUserId_2());
                                                    mList.add(bean3);
                                                    zjhmList.get(i).setInfo(BaseApp.getInstance().getUserId_2());

                                                    CommonBean bean4 = new CommonBean();
                                                    bean4.setTitle(grzhList.get(i).getTitle());
                                                    bean4.setName(grzhList.get(i).getName());
                                                    bean4.setInfo(BaseApp.getInstance().getSurplusAccount());
                                                    mList.add(bean4);
                                                    grzhList.get(i).setInfo(BaseApp.getInstance().getSurplusAccount());
                                                } else {
                                                    CommonBean bean2 = new CommonBean();
                                                    bean2.setTitle(xmList.get(i).getTitle());
                                                    bean2.setName(xmList.get(i).getName());
                                                    bean2.setInfo(xmList.get(i).getInfo());
                                                    mList.add(bean2);

                                                    CommonBean bean3 = new CommonBean();
                                                    bean3.setTitle(zjhmList.get(i).getTitle());
                                                    bean3.setName(zjhmList.get(i).getName());
                                                    bean3.setInfo(zjhmList.get(i).getInfo());
                                                    mList.add(bean3);

                                                    CommonBean bean4 = new CommonBean();
                                                    bean4.setTitle(grzhList.get(i).getTitle());
                                                    bean4.setName(grzhList.get(i).getName());
                                                    bean4.setInfo(grzhList.get(i).getInfo());
                                                    mList.add(bean4);
                                                }
                                            }
                                        } else {
                                            // Same as the branch above, except the user's values
                                            // go into the first empty slot, flagNum, and every
                                            // other slot keeps the values from the response.
                                            for (int i = 0; i < zjhmList.size(); i++) {
                                                if (i == flagNum) {
                                                    CommonBean bean2 = new CommonBean();
                                                    bean2.setTitle(xmList.get(i).getTitle());
                                                    bean2.setName(xmList.get(i).getName());
                                                    bean2.setInfo(BaseApp.getInstance().getUserName());
                                                    mList.add(bean2);
                                                    xmList.get(i).setInfo(BaseApp.getInstance().getUserName());

                                                    CommonBean bean3 = new CommonBean();
                                                    bean3.setTitle(zjhmList.get(i).getTitle());
                                                    bean3.setName(zjhmList.get(i).getName());
                                                    bean3.setInfo(BaseApp.getInstance().getUserId_2());
                                                    mList.add(bean3);
                                                    zjhmList.get(i).setInfo(BaseApp.getInstance().getUserId_2());

                                                    CommonBean bean4 = new CommonBean();
                                                    bean4.setTitle(grzhList.get(i).getTitle());
                                                    bean4.setName(grzhList.get(i).getName());
                                                    bean4.setInfo(BaseApp.getInstance().getSurplusAccount());
                                                    mList.add(bean4);
                                                    grzhList.get(i).setInfo(BaseApp.getInstance().getSurplusAccount());
                                                } else {
                                                    CommonBean bean2 = new CommonBean();
                                                    bean2.setTitle(xmList.get(i).getTitle());
                                                    bean2.setName(xmList.get(i).getName());
                                                    bean2.setInfo(xmList.get(i).getInfo());
                                                    mList.add(bean2);

                                                    CommonBean bean3 = new CommonBean();
                                                    bean3.setTitle(zjhmList.get(i).getTitle());
                                                    bean3.setName(zjhmList.get(i).getName());
                                                    bean3.setInfo(zjhmList.get(i).getInfo());
                                                    mList.add(bean3);

                                                    CommonBean bean4 = new CommonBean();
                                                    bean4.setTitle(grzhList.get(i).getTitle());
                                                    bean4.setName(grzhList.get(i).getName());
                                                    bean4.setInfo(grzhList.get(i).getInfo());
                                                    mList.add(bean4);
                                                }
                                            }
                                        }

                                        List<CommonBean> fxItems = new ArrayList<CommonBean>();
                                        List<CommonBean> dkxxItems = new ArrayList<CommonBean>();
                                        //此处获得‘accname1’的位置，方便后面的分割数据，其中accname1为第一个户名‘户名1’的name
                                        int acc1 = 0;
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (mList.get(i).getName().equals("accname1")) {
                                                acc1 = i;
                                            }
                                        }
                                        // Rows before acc1 (contract and loan rows) are all shown.
                                        // From acc1 on, rows with empty info are dropped, so empty
                                        // slots disappear. For example, if two slots are filled,
                                        // six slot rows remain.
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (i < acc1) {
                                                CommonBean item = new CommonBean();
                                                item.setTitle(mList.get(i).getTitle());
                                                item.setInfo(mList.get(i).getInfo());
                                                item.setName(mList.get(i).getName());
                                                item.setFormat(mList.get(i).getFormat());
                                                fxItems.add(item);
                                            } else {
                                                if (!mList.get(i).getInfo().equals("")) {
                                                    CommonBean item = new CommonBean();
                                                    item.setTitle(mList.get(i).getTitle());
                                                    item.setInfo(mList.get(i).getInfo());
                                                    item.setName(mList.get(i).getName());
                                                    item.setFormat(mList.get(i).getFormat());
                                                    dkxxItems.add(item);
                                                }
                                            }
                                        }
                                        // The first adapter shows the contract and loan rows, and
                                        // the second shows the filled slot rows. Each list gets
                                        // its own adapter over a new list.
                                        GjjdkxywhfxAdapter adapter = new GjjdkxywhfxAdapter(GjjdkxywhActivity.this, fxItems);
                                        fxlist.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        GjjdkxywhfxAdapter adapter1 = new GjjdkxywhfxAdapter(GjjdkxywhActivity.this, dkxxItems);
                                        dkxxlist.setAdapter(adapter1);
                                        adapter.notifyDataSetChanged();
                                        adapter1.notifyDataSetChanged();
                                        // The scroll view is made visible only on this path. Every
                                        // blocking or already-signed branch leaves it as the
                                        // layout set it.
                                        sv.setVisibility(View.VISIBLE);
                                    } else {
                                        showMsgDialogtishi(GjjdkxywhActivity.this, "您的公积金账号已经签约", true);
                                    }
                                }

                            }
                        }
                    }

                    break;

                case 52:
                    // Chains the loan query after the dictionary request succeeds, so djzdBean is
                    // loaded before case 1 reads it.
                    httpRequestTes();

                    break;
                case 99:
                    // Closes the indicator that httpRequestTj stored in the field before it
                    // started the worker thread.
                    mprogressHUD.dismiss();
                    if (zdyRequest != null) {
                        Log.i("TAG", "zdyRequest==" + zdyRequest.toString());
                        gjjdkqySuccessBean = GsonUtils.stringToObject(zdyRequest.toString(), new GjjdkqySuccessBean());
                        if (gjjdkqySuccessBean != null) {
                            // On code "000000" the shared addList is cleared and the agreement
                            // file is requested with the filename from the response. Any other
                            // code shows the server message.
                            if (gjjdkqySuccessBean.getRecode().equals("000000")) {
                                BaseApp.getInstance();
                                BaseApp.addList.clear();
                                httpRequestFx(gjjdkqySuccessBean.getFilename());
                            } else {
                                Toast.makeText(GjjdkxywhActivity.this, gjjdkqySuccessBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GjjdkxywhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null response shows a dialog with false as its last argument. The
                        // blocking dialogs above pass true.
                        showMsgDialogtishi(GjjdkxywhActivity.this, "返回数据为空", false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjdkxywh;
    }

    @Override
    protected void initParams() {
        // The contract number is checked before any request. If it is empty, only the dialog is
        // shown and the request chain never starts, but the date and button listeners below are
        // still set up.
        setTitle("公积金还款签约");
        showBackwardView(true);
        showForwardView(false);
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            showMsgDialogtishi(GjjdkxywhActivity.this, "当前账户没有借款合同编号，不能办理此业务!", true);
        } else {
            httpRequest();
        }

        Year = c.get(Calendar.YEAR);
        Month = c.get(Calendar.MONTH);
        Day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added. Month and day below 10 get a leading zero.
        // For example, month index 8 and day 9 give "-09-09".
        curday = Year + "-" + ((Month + 1 < 10) ? ("0" + (Month + 1)) : (Month + 1)) + "-" + ((Day < 10) ? ("0" + Day) : Day);
        Log.e("TAG", "----curday--------" + curday);

        // Tapping the button only opens the confirmation dialog. The signing request is sent from
        // its Yes handler.
        button_tj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showQdMsgDialog(GjjdkxywhActivity.this, "即将为合同[" + BaseApp.getInstance().getJkhtbh() + "]对身份证号[" + BaseApp.getInstance().getUserId_2() + "]进行公积金代扣签约");
            }
        });
        //添加代扣人
        button_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GjjdkxywhActivity.this, AdddkrActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 代扣人列表在添加、删除后回到本页时重建
        dkrlist.setAdapter(new GjjdkxywhAdapter(this, "2"));
    }

    @Override
    protected void findView() {
        // Binds the views that the handler and the click listeners use. Each of these fields is
        // null until this runs.
        sv = (ScrollView) findViewById(R.id.sv);
        fxlist = (ExpandListView) findViewById(R.id.fxlist);
        dkxxlist = (ExpandListView) findViewById(R.id.dkxxlist);
        button_tj = (Button) findViewById(R.id.button_tj);
        dkrlist = (ExpandListView) findViewById(R.id.dkrlist);
        button_add = (Button) findViewById(R.id.button_add);
    }

    /**
     * 获取单一窗口信息
     */
    private void httpRequest() {
        // The indicator is stored in the mprogressHUD field and closed through dialogdismiss in
        // every outcome of the callbacks below.
        mprogressHUD = ProgressHUD.show(GjjdkxywhActivity.this,
                "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        // Sends code 5057 with an empty JSON body. The response is parsed as the option
        // dictionary.
        api.getCommonYbNk(params.toString(), "5057",
                "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        Log.i("response", responseInfo);

                        djzdBean = GsonUtils.stringToObject(responseInfo, new DjzdBean());
                        if (djzdBean != null) {
                            // On success the next request is started by posting message 52 rather
                            // than by a direct call, so it begins from the handler.
                            if (djzdBean.getRecode().equals("000000")) {
                                dialogdismiss();
                                handler.sendEmptyMessage(52);
                            } else {
                                dialogdismiss();
                                Toast.makeText(GjjdkxywhActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dialogdismiss();
                            Toast.makeText(GjjdkxywhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Only connection and timeout errors are matched, by the exception text.
                        // Other errors show no toast here and go only to the superclass handler.
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                });
    }
    
    /*
     * 单一窗口联名贷款贷款查询 5860
     */
    private void httpRequestTes() {
        mprogressHUD = ProgressHUD.show(GjjdkxywhActivity.this,
                "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        // Sends an empty dqrq together with the user's account and contract number. If put throws,
        // the exception is logged and the request still goes out with whatever keys were already
        // set.
        try {
            params.put("dqrq", "");
            params.put("accnum", BaseApp.getInstance().getSurplusAccount());
            params.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5860",
                "https://gateway.example/miapp/YOUR_APP_ID.A0426./gateway?state=app", new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        Log.i("response", responseInfo);
                        // The indicator is closed before parsing, and onFinished below calls
                        // dialogdismiss again.
                        dialogdismiss();
                        // The parsed bean is kept in the field because case 1 reads it after
                        // message 1 arrives.
                        gjjdkxywhfx1Bean = GsonUtils.stringToObject(responseInfo, new Gjjdkxywhfx1Bean());
                        if (gjjdkxywhfx1Bean != null) {
                            if (gjjdkxywhfx1Bean.getRecode().equals("000000")) {
                                handler.sendEmptyMessage(1);
                            } else {
                                Toast.makeText(GjjdkxywhActivity.this, gjjdkxywhfx1Bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GjjdkxywhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        dialogdismiss();
                        super.onFinished();
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseApp.getInstance();
        // Only the back key clears the shared addList before the default handling. It is
        // also cleared after a successful signing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApp.addList.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹窗
     *
     * @param message
     */
    protected void showQdMsgDialog(Activity context, String message) {
        // A new dialog is built on each call. Yes dismisses it and then starts the signing
        // request, No only dismisses it, and a touch outside cancels it without submitting.
        dialog = new MyDialog1(context);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                httpRequestTj();
            }
        });

        dialog.setNoOnclickListener("取消", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*
     * 公积金成功签约后请求签约文件
     */
    private void httpRequestFx(String filrnameString) {
        // This is a local indicator, separate from the mprogressHUD field. It is closed only by
        // the callbacks below: on success, and on any error.
        final ProgressHUD mprogressHUD = ProgressHUD.show(
                GjjdkxywhActivity.this, "请稍等...", false, false, null);
        JSONObject params = new JSONObject();
        // Sends code 5863 with an empty body and the filename from the signing response, using the
        // getCommonYbNoPass call.
        api.getCommonYbNoPass(params.toString(), filrnameString, "5863",
                "https://gateway.example/miapp/YOUR_APP_ID.A9999./gateway?state=app", new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        Log.i("response", responseInfo);
                        mprogressHUD.dismiss();
                        // dyUrlBean is assigned before message 0 is sent, so the handler reads
                        // this response's path.
                        dyUrlBean = GsonUtils.stringToObject(responseInfo, new DyUrlBean());
                        if (dyUrlBean != null) {
                            if (dyUrlBean.getRecode().equals("000000")) {
                                handler.sendEmptyMessage(0);
                            } else {
                                Toast.makeText(GjjdkxywhActivity.this, dyUrlBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GjjdkxywhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                });
    }

    /**
     * 单一窗口公积金签约
     */
    private void httpRequestTj() {
        // The indicator is stored in the field and closed by case 99 after the worker thread
        // finishes.
        mprogressHUD = ProgressHUD.show(GjjdkxywhActivity.this, "提交中...", false, false, null);
        // getZdyRequest returns its JSONObject directly instead of through a callback. So the call
        // runs on a separate thread and hands its result back through handler message 99.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject json = new JSONObject();
                try {
                    // sendflag comes from dxfsString. flag1 and flag2 are fixed at "1", and
                    // transflag and dzda_Flag are sent empty.
                    json.put("sendflag", dxfsString);
                    json.put("flag1", "1");
                    json.put("bankaccnum", bankaccnum);
                    json.put("apprflag", apprflag);
                    json.put("transflag", "");
                    json.put("daccname1", BaseApp.getInstance().getUserName());
                    json.put("dedmonth", attermdate);
                    json.put("dzda_Flag", "");
                    json.put("flag2", "1");
                    json.put("multiloan", multiloan);
                    json.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
                    // Slots 1–6 map to indices 0–5 of each slot list, so every list must hold at
                    // least six entries. Otherwise the index exception is caught below and the
                    // payload goes out with only the keys set before it.
                    json.put("cerid1", zjhmList.get(0).getInfo());
                    json.put("cerid2", zjhmList.get(1).getInfo());
                    json.put("cerid3", zjhmList.get(2).getInfo());
                    json.put("cerid4", zjhmList.get(3).getInfo());
                    json.put("cerid5", zjhmList.get(4).getInfo());
                    json.put("cerid6", zjhmList.get(5).getInfo());
                    json.put("accnum1", grzhList.get(0).getInfo());
                    json.put("accnum2", grzhList.get(1).getInfo());
                    json.put("accnum3", grzhList.get(2).getInfo());
                    json.put("accnum4", grzhList.get(3).getInfo());
                    json.put("accnum5", grzhList.get(4).getInfo());
                    json.put("accnum6", grzhList.get(5).getInfo());
                    // Names, accounts and IDs include the user's values placed into a slot in case
                    // 1, because those lists were updated in place there.
                    json.put("accname1", xmList.get(0).getInfo());
                    json.put("accname2", xmList.get(1).getInfo());
                    json.put("accname3", xmList.get(2).getInfo());
                    json.put("accname4", xmList.get(3).getInfo());
                    json.put("accname5", xmList.get(4).getInfo());
                    json.put("accname6", xmList.get(5).getInfo());
                    json.put("accbal1", zhyeList.get(0).getInfo());
                    json.put("accbal2", zhyeList.get(1).getInfo());
                    json.put("accbal3", zhyeList.get(2).getInfo());
                    json.put("accbal4", zhyeList.get(3).getInfo());
                    json.put("accbal5", zhyeList.get(4).getInfo());
                    json.put("accbal6", zhyeList.get(5).getInfo());
                    json.put("attermdate", attermdate);
                    json.put("leftterm", leftterm);
                    json.put("monthpay", monthpay);
                    json.put("curdaybal", curdaybal);
                    // The certinum, cerid2 and accname22 values read from getResult() fill these
                    // three keys.
                    json.put("dcerid1", certinum);
                    json.put("dcerid2", cerid2);
                    json.put("daccname2", accname22);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole JSON payload is sent as one string under the key ybmapMessage.
                params.put("ybmapMessage", json.toString());
                Log.i("TAG", "params===" + params.toString().trim());
                // Code 5860 is used here as well, with a different gateway path. The field is
                // assigned before the message is sent, so case 99 reads this call's result.
                zdyRequest = api.getZdyRequest(params, "5860", "https://gateway.example/miapp/YOUR_APP_ID.A0429./gateway?state=app");
                Message msg = new Message();
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
