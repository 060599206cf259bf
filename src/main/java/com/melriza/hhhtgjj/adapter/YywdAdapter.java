/*
 * Lists appointment branches: each row shows a branch name, a strip of per-day sub-items (date and
 * head count) and a button. getView inflates each position's row once and keeps it in lmap, then
 * rebinds the texts on every call, finding each sub-item again by an id equal to its index in the
 * branch's day list. Tapping a sub-item with a nonzero count, or tapping the row button, copies
 * that branch's per-day counts out of dateCountMap into a DateCountParcelable and opens
 * YysjActivity or CalendarViewActivity. mContext is cast to Activity for these launches,
 * transitions and dialogs, so it must be one. isPastDate is a static helper used by the sub-item
 * click.
 */
package com.melriza.hhhtgjj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.DateBeanParcelable;
import com.melriza.hhhtgjj.bean.DateCountParcelable;
import com.melriza.hhhtgjj.bean.wkf.YywdListBean;
import com.melriza.hhhtgjj.ui.wkf.CalendarViewActivity;
import com.melriza.hhhtgjj.ui.wkf.YysjActivity;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YywdAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<YywdListBean> mList;

    private String appobusiid;
    private String appobusiname;

    /**
     * Keys are matched with equals against a branch's org id, and each matching value is cast to
     * JSONArray on click, so a value of another type throws ClassCastException there.
     */
    private HashMap<String, Object> dateCountMap;// 每个月的每天预约人数

    public YywdAdapter(Context context, List<YywdListBean> mList, String appobusiid, String appobusiname,
                       HashMap<String, Object> dateCountMap) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;

        this.appobusiid = appobusiid;
        this.appobusiname = appobusiname;

        this.dateCountMap = dateCountMap;
    }

    /**
     * Maps a position to its fully built row. Once a position is cached, that view is returned on
     * every later call, whatever convertView is passed, so its sub-items are built only once for
     * the adapter's life.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();// 保存convertView到map中，解决重用问题

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The convertView handed in by the list is discarded in both branches; only the cache
        // decides whether a row is built.
        if (lmap.get(position) == null) {
            convertView = mInflater.inflate(R.layout.item_yywd_list, parent, false);
            holder = new ViewHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R.id.dateLin);
            holder.info = (TextView) convertView.findViewById(R.id.info);

            holder.button = (Button) convertView.findViewById(R.id.dateButt);
            // The position is stored on the button so the shared click listener can find which
            // item's branch to open.
            holder.button.setTag(position);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both margins use the same liner_right dimension, spacing sub-items to the right of
            // and above each other.
            params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.liner_right);
            params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.liner_right);

            for (int i = 0; i < mList.get(position).getYywdlist().size(); i++) {
                LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.item_yywdsub_list, null);
                // The id equals the index i, starting at 0, which lets the binding loop below find
                // this sub-item again with findViewById(i).
                layout.setId(i);
                ItemHolder itemHolder = new ItemHolder();
                itemHolder.date = (TextView) layout.findViewById(R.id.date);
                itemHolder.info = (TextView) layout.findViewById(R.id.info);
                // Org id and name are kept on the sub-item's tag so its click listener reads them
                // from the view rather than from a position.
                itemHolder.orgid = mList.get(position).getOrgId();
                itemHolder.orgname = mList.get(position).getInfo();
                layout.setTag(itemHolder);

                layout.setClickable(true);
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This compares the shown text, which binding sets to the count plus "人".
                        // For example, a count of "0" shows "0人" and leads to the dialog instead
                        // of a launch.
                        if (!((ItemHolder) v.getTag()).info.getText().equals("0人")) {
                            Calendar ca = Calendar.getInstance();
                            int year = ca.get(Calendar.YEAR);//获取年份
                            // The sub-item only shows month and day, so the current year is put in
                            // front before the text is parsed back into a date.
                            String maxDate = year + "年" + ((ItemHolder) v.getTag()).date.getText();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年mm月dd日");
                            ParsePosition pos = new ParsePosition(0);
                            java.util.Date strtodate = sdf.parse(maxDate, pos);
                            sdf = new SimpleDateFormat("yyyy-mm-dd");
                            String dateString = sdf.format(strtodate);
                            // A date already before today is taken to mean next year, so sub-item
                            // dates are assumed to fall within the coming twelve months.
                            if (isPastDate(dateString)) {
                                strtodate.setYear(strtodate.getYear() + 1);
                                dateString = sdf.format(strtodate);
                            }

                            Intent intent = new Intent((Activity) mContext, YysjActivity.class);

                            ArrayList<DateBeanParcelable> list = new ArrayList<DateBeanParcelable>();
                            // Scans the keys for the tapped branch's org id. The first match's
                            // array is copied into list and the scan stops; if no key matches,
                            // list stays empty and an empty list is still sent.
                            Iterator iter = dateCountMap.keySet().iterator();
                            while (iter.hasNext()) {
                                Object key = iter.next();
                                if (key.equals(((ItemHolder) v.getTag()).orgid)) {// 通过网点orgid与map中的key值进行匹配
                                    JSONArray array = (JSONArray) dateCountMap.get(key);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = array.getJSONObject(i);
                                            list.add(new DateBeanParcelable(jsonObject.getString("appodate"), jsonObject
                                                    .getString("appocnt")));
                                        } catch (JSONException e) {
                                            // A malformed entry is only logged and skipped; the
                                            // entries after it are still added.
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                }

                            }

                            // The tapped day is passed as the chosen date, whereas the row button
                            // passes an empty string.
                            intent.putExtra("dateCount", new DateCountParcelable(((ItemHolder) v.getTag()).orgid,
                                    ((ItemHolder) v.getTag()).orgname, dateString, appobusiid, appobusiname, list));
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);// 跳转动画
                        } else {
                            // The OK button's listener is empty, so the dialog just closes and
                            // nothing is launched.
                            new AlertDialog.Builder((Activity) mContext)
                                    .setTitle("预约提示框")
                                    .setMessage("可预约人数为0，请另选日期或网点")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }).show();
                        }

                    }
                });

                holder.layout.addView(layout, params);
            }

            lmap.put(position, convertView);// 保存convertView到map中，解决重用问题
            convertView.setTag(holder);
        } else {
            convertView = lmap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }

        // Text binding runs on every call, whether the row was just built or taken from the cache.
        holder.info.setText(mList.get(position).getInfo());

        for (int i = 0; i < mList.get(position).getYywdlist().size(); i++) {
            ItemHolder itemHolder = (ItemHolder) holder.layout.findViewById(i).getTag();
            // substring(5) drops the four-digit year and its dash from a yyyy-MM-dd string. The
            // remaining dash becomes 月 and 日 is appended, so the date must be at least five
            // characters long.
            itemHolder.date.setText(mList.get(position).getYywdlist().get(i).getDate().substring(5).replace("-", "月") + "日");
            itemHolder.info.setText(mList.get(position).getYywdlist().get(i).getInfo() + "人");
        }

        // The listener is set again on each bind. It gets its item through the position tag placed
        // on the button when the row was built.
        holder.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent((Activity) mContext, CalendarViewActivity.class);
                ArrayList<DateBeanParcelable> list = new ArrayList<DateBeanParcelable>();// 每个月每天可预约信息
                Iterator iter = dateCountMap.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    // Unlike the sub-item scan this loop does not break, but a HashMap holds each
                    // key once, so at most one array is copied.
                    if (key.equals(mList.get((Integer) v.getTag()).getOrgId())) {
                        JSONArray array = (JSONArray) dateCountMap.get(key);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = array.getJSONObject(i);
                                list.add(new DateBeanParcelable(jsonObject.getString("appodate"), jsonObject
                                        .getString("appocnt")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                // An empty date string is passed here, so no particular day is chosen when the
                // calendar opens.
                intent.putExtra("dateCount", new DateCountParcelable(mList.get((Integer) v.getTag()).getOrgId(), mList
                        .get((Integer) v.getTag()).getInfo(), "", appobusiid, appobusiname, list));
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);// 跳转动画

            }
        });

        return convertView;
    }

    /**
     * 判断时间2015-07-18与当前日期比较 给定的日期值 ，该日期早于当天返回true，否则返回false
     */
    public static boolean isPastDate(String specifiedDate) {
        java.util.Date currentTime = new java.util.Date();//得到当前的系统时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        boolean result = false;
        // A null or empty argument skips parsing and returns false.
        if (specifiedDate != null && !"".equals(specifiedDate)) {
            try {
                // Today is formatted and parsed back to drop the time of day. A date equal to
                // today is therefore not before it and gives false, while yesterday gives true. A
                // parse failure prints the trace and leaves the result false.
                result = sdf.parse(specifiedDate).before(sdf.parse(sdf.format(currentTime)));
                if (result) {
                    System.out.println("该日期早于今日");
                } else {
                    System.out.println("该日期晚于今日");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("日期参数不可为空");
        }
        return result;
    }

    /**
     * Per-row views: the container that receives the sub-items, the branch name text and the
     * calendar button.
     */
    private class ViewHolder {
        LinearLayout layout;
        TextView info;
        Button button;
    }

    /**
     * Per-sub-item state, attached to the sub-item view as its tag; the two strings are copied
     * from the item when the row is built.
     */
    private class ItemHolder {
        TextView date;
        TextView info;

        String orgid;
        String orgname;
    }

}
