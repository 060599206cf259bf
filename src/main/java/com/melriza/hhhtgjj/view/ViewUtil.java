/*
 * Adds one HorizontalTitleValue row to a parent for each map entry, with the key as the title and
 * the value as the text, in the map's iteration order.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Map;

public class ViewUtil {
    public static void addViewTo(Context context, ViewGroup parent, Map<String, String> map){
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The row is built from code, so it has no styled attributes and shows only what the
            // setters below give it.
            HorizontalTitleValue row = new HorizontalTitleValue(parent.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            row.setTitle(entry.getKey());
            row.setValue(entry.getValue());
            // Each row gets its own params object: width WRAP_CONTENT, height MATCH_PARENT.
            parent.addView(row,params);
        }
    }
}
