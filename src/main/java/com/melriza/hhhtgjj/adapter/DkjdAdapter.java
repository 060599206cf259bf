/*
 * Binds each row, which is a list of name/info entries, to a status label, a date and two
 * "title:info" lines, and hides the divider under the last row. The status code is turned into a
 * display label through two parallel arrays. Views are recycled through a tag-held holder, so only
 * the status is cleared before each bind; the other fields are written only when their entry is
 * present.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class DkjdAdapter extends MBaseAdapter<List<CommonBean>> {
    private int checked=-1;
    /**
     * arrcode and arrtext are parallel: the code at index i is shown as the label at index i, so
     * both must keep the same length and order; e.g. info "07" matches index 3 and shows
     * arrtext[3].
     */
    private String[] arrcode={"00","01","02","07","08","09","90","98","99"};
    private String[] arrtext={"申请","审批","合同签订","贷款担保","放款通知","放款","合同终止","审批作废","合同废弃"};

    public DkjdAdapter(Context context, List<List<CommonBean>> data) {
        super(context,data);
    }

    public void setChecked(int checked){
        this.checked=checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView=View.inflate(mContext, R.layout.item_dkjd, null);
            holder=new ViewHolder();
            holder.state=(TextView) convertView.findViewById(R.id.tv_state);
            holder.date=(TextView) convertView.findViewById(R.id.tv_date);
            holder.jbgy=(TextView) convertView.findViewById(R.id.tv_jbgy);
            holder.jbjg=(TextView) convertView.findViewById(R.id.tv_jbjg);
            holder.imageView=(ImageView) convertView.findViewById(R.id.imageview);
            holder.line=(TextView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{

            holder=(ViewHolder) convertView.getTag();
        }
        // Cleared first because a recycled view still shows the previous row's status; if the row
        // has no apprflagID entry, or its code is not in arrcode, the status stays empty.
        holder.state.setText("");
        // Entries are matched by name only, so their order in the row does not matter; names not
        // listed are ignored, and a repeated name overwrites the earlier value.
        for (int j = 0; j < mDatas.get(position).size(); j++) {
            if("apprflagID".equals(mDatas.get(position).get(j).getName())) {
                for (int i=0;i<arrcode.length;i++){
                    if (arrcode[i].equals(mDatas.get(position).get(j).getInfo())){
                        holder.state.setText(arrtext[i]);
                    }
                }
            } else if("apprflagDate".equals(mDatas.get(position).get(j).getName())) {
                holder.date.setText(mDatas.get(position).get(j).getInfo());
            } else if("jbgy".equals(mDatas.get(position).get(j).getName())) {
                // Shown as title and info joined by a colon, e.g. title "A" and info "B" give
                // "A:B".
                holder.jbgy.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("jbjg".equals(mDatas.get(position).get(j).getName())) {
                holder.jbjg.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            }
        }
        // The else branch is needed because a recycled view may come from the last row and still
        // have its divider hidden.
        if(position==mDatas.size() - 1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Child views are looked up once per inflation and stored with setTag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder{
        ImageView imageView;
        TextView date;
        TextView state;
        TextView jbgy;
        TextView jbjg;
        TextView line;
    }
}
