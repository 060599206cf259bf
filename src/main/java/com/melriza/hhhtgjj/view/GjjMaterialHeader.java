/*
 * Builds one MaterialHeader for a PtrFrameLayout pull-to-refresh view, sized full width and wrap
 * height, with colorPrimary as its single scheme color. Callers take it with getHeader and attach
 * it themselves.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;

import com.melriza.hhhtgjj.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class GjjMaterialHeader {
    /**
     * Created once in the constructor, so getHeader returns the same instance on every call.
     */
    MaterialHeader header = null;

    public GjjMaterialHeader(Context context){
        // 初始化Header
        header = new MaterialHeader(context);
        // The padding of 30 is in raw pixels, not dp.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(30, 30, 30, 30);

        //设置头的颜色
        int[] colorss = { context.getResources().getColor(R.color.colorPrimary) };
        header.setColorSchemeColors(colorss);
    }
    public MaterialHeader getHeader(){
        return header;
    }
}
