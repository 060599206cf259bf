/*
 * Shows one row per entry of the addList held by BaseApp, each with a numbered label, three text
 * lines and a button that opens AdddkrActivity. The constructor adds one placeholder to mContent
 * per addList entry, and that count is the row count. getView reads each row's text straight from
 * addList by position. The bisoshi flag is set once and decides whether the button shows; a click
 * passes its row on by storing the position in BaseApp before starting the activity.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.ywbl.AdddkrActivity;

import java.util.ArrayList;
import java.util.List;

public class GjjdkxywhAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Placeholder objects that only supply the count. The count is taken once, in the constructor,
     * so a later change to addList's size does not reach this adapter.
     */
    private List<Object> mContent = new ArrayList<>();
    /**
     * Compared with "1" in getView, so it must not be null.
     */
    private String bisoshi;

    public GjjdkxywhAdapter(Context context, String bisoshi) {
        mContext = context;
        this.bisoshi = bisoshi;
        for (int i = 0; i < BaseApp.getInstance().addList.size(); i++) {
            mContent.add(new Object());
        }
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public Object getItem(int i) {
        return mContent.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mButton = convertView.findViewById(R.id.button);
            viewHolder.tv_dkr = convertView.findViewById(R.id.tv_dkr);
            viewHolder.text_xm = convertView.findViewById(R.id.text_xm);
            viewHolder.tv_zjhm = convertView.findViewById(R.id.tv_zjhm);
            viewHolder.tv_gjjhm = convertView.findViewById(R.id.tv_gjjhm);
            // Applied only when a row is first inflated. This still holds for recycled rows
            // because bisoshi never changes. INVISIBLE keeps the button's space in the row.
            if (bisoshi.equals("1")) {
                viewHolder.mButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mButton.setVisibility(View.VISIBLE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call so a recycled row refers to its current position
        viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is passed as text through BaseApp, not in the intent; the third row
                // stores "2".
                BaseApp.getInstance().setNumber(position + "");
                Intent intent = new Intent(mContext, AdddkrActivity.class);
                intent.putExtra("flag", "2");
                mContext.startActivity(intent);
            }
        });
        // Label numbers start at 1: position 0 shows 1.
        viewHolder.tv_dkr.setText("代扣人" + (position + 1));
        // addList must still hold at least position + 1 entries when the row is bound.
        viewHolder.text_xm.setText(BaseApp.getInstance().addList.get(position).getTitle());
        viewHolder.tv_zjhm.setText(BaseApp.getInstance().addList.get(position).getInfo());
        viewHolder.tv_gjjhm.setText(BaseApp.getInstance().addList.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        Button mButton;
        TextView text_xm;
        TextView tv_zjhm;
        TextView tv_gjjhm;
        TextView tv_dkr;
    }
}
