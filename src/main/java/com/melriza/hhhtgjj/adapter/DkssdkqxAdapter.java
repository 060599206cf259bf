/*
 * Spinner adapter over a fixed string array that uses the platform simple spinner layouts for the
 * closed view and the dropdown rows. Both views set 18-size text taken straight from the array
 * kept in the constructor; dropdown rows are also centered and have their background removed.
 */
package com.melriza.hhhtgjj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DkssdkqxAdapter extends ArrayAdapter<String> {

    private Context mContext;
    /**
     * The same array passed to super; position indexes into it directly, so it must match the
     * adapter's count.
     */
    private String[] mStringArray;

    public DkssdkqxAdapter(Context context, String[] stringArray) {
        super(context, android.R.layout.simple_spinner_item, stringArray);

        mContext = context;
        mStringArray = stringArray;
    }

    @SuppressLint("NewApi")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled dropdown row is reused as is, since every property below is set again on each
        // bind.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

        // Set the text from the String[] at its relative position.
        textView.setText(mStringArray[position]);
        // setTextSize(float) treats the value as scaled pixels (sp).
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        // View.setBackground needs API 16, which is why the method carries SuppressLint("NewApi").
        textView.setBackground(null);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view is recycled the same way; only its text and size are set.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

        textView.setText(mStringArray[position]);
        textView.setTextSize(18);
        return convertView;
    }

}
