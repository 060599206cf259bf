/*
 * Shows account detail records. Each data item is a list of title/info pairs laid out as sub-rows
 * in one vertical container. addLine creates a sub-row whose id is its index and whose tag is an
 * ItemHolder. getView first sizes the container to the item, making or showing sub-rows up to the
 * item's length and hiding the rest, and then binds every pair by index. For the payee bank row, a
 * bank code is turned into a short bank name through two parallel arrays.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;
import com.melriza.hhhtgjj.utils.Log;

import java.util.List;

public class ZhmxcxAdapter extends MBaseAdapter<List<CommonBean>> {
    /**
     * Parallel to arrBankCode: the name at index i belongs to the code at index i, so the two
     * arrays must keep the same length and order.
     */
    public String[] arrBankName = {"建行", "工行 ", "农行", "中行", "交行", "招行", "光大", "浦发",
            "中信", "齐鲁", "兴业", "平安", "民生", "华夏"};

    public String[] arrBankCode = {"01", "02", "03", "04", "05", "06", "07", "08", "09",
            "10", "11", "12", "13", "14"};

    public ZhmxcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        List<CommonBean> item = mDatas.get(position);// 每一个账户明细列表

        // Sub-rows are built for a fresh view, sized to that item. A recycled view keeps the
        // sub-rows of an earlier item, so missing ones are added and extra ones are hidden
        // before binding.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_zhmxcx_list, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_zhmxcx);

            for (int j = 0; j < item.size(); j++) {
                addLine(viewHolder.layout, j);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            for (int j = 0; j < item.size(); j++) {
                // Looks up the sub-row by the index id set in addLine; null means this recycled
                // row was built for a shorter list.
                View layout = viewHolder.layout.findViewById(j);
                if (layout == null) {
                    addLine(viewHolder.layout, j);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
            }
            // Walks the ids upward from the item's size until a lookup returns null. For example,
            // a reused row with five sub-rows bound to a three-pair item hides ids 3 and 4.
            for (int j = item.size(); viewHolder.layout.findViewById(j) != null; j++) {
                viewHolder.layout.findViewById(j).setVisibility(View.GONE);
            }
        }

        Log.i("zhmxcxadapter", "------------result--------->" + position);

        for (int i = 0; i < item.size(); i++) {
            Log.i("zhmxcxadapter", "------------result-----sub---->" + i);
            Log.i("zhmxcxadapter", "------------result-----sub---->" + item.get(i).getTitle());
            Log.i("zhmxcxadapter", "------------result-----sub---->" + item.get(i).getInfo());


            ItemHolder itemHolder = (ItemHolder) viewHolder.layout.findViewById(i).getTag();
            // Only the pair titled as the payee bank name has its info translated from a code;
            // every other info is shown unchanged.
            if ("收款人银行名称".equals(item.get(i).getTitle())) {
                itemHolder.title.setText(item.get(i).getTitle());
                itemHolder.info.setText(getBankName(item.get(i).getInfo()));
            } else {
                itemHolder.title.setText(item.get(i).getTitle());
                itemHolder.info.setText(item.get(i).getInfo());
            }


        }


        return convertView;
    }

    /**
     * Inflates a sub-row without a parent, gives it the index as its id, attaches its ItemHolder
     * as the tag and appends it to the container.
     */
    private void addLine(LinearLayout layout, int id) {
        View line = mLayoutInflater.inflate(
                R.layout.item_zhmxcxsub_list, null);
        line.setId(id);
        ItemHolder itemHolder = new ItemHolder();
        itemHolder.title = (TextView) line.findViewById(R.id.title);
        itemHolder.info = (TextView) line.findViewById(R.id.info);
        line.setTag(itemHolder);
        layout.addView(line);
    }

    private class ViewHolder {
        LinearLayout layout;
    }

    private class ItemHolder {
        TextView title;
        TextView info;
    }

    /**
     * Linear search over the codes that returns the name at the first matching index. For example,
     * "03" gives "农行"; an unknown or null code gives an empty string.
     */
    private String getBankName(String bankCode) {
        String name = "";// 如果不存在，则显示空字符串
        for (int i = 0; i < arrBankCode.length; i++) {
            if (arrBankCode[i].equals(bankCode)) {
                name = arrBankName[i];
                return name;
            }
        }
        return name;
    }
}
