/*
 * A display row with a title and a value: the constructor inflates two TextViews and two
 * ImageViews into this RelativeLayout and fills them from the HorizontalTitleValue attributes.
 * Absent attributes leave the layout file's own text, icons and color as they are. The public
 * setters change the same four children afterwards. ViewUtil builds these rows from code, where
 * attrs is null, so only the setters supply content there.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

public class HorizontalTitleValue extends RelativeLayout {
    private TextView common_tv_title, common_tv_value;
    private ImageView common_title_image, common_info_image;

    public HorizontalTitleValue(Context context) {
        this(context, null);
    }

    public HorizontalTitleValue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor inflates the layout and reads the attributes. The other two constructors
     * delegate here.
     */
    public HorizontalTitleValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_title_value, this);
        common_tv_title = (TextView) view.findViewById(R.id.tv_horivontal_title_value_title);
        common_tv_value = (TextView) view.findViewById(R.id.tv_horivontal_title_value_value);
        common_title_image = (ImageView) view.findViewById(R.id.title_image);
        common_info_image = (ImageView) view.findViewById(R.id.info_image);
        TypedArray types = context.obtainStyledAttributes(attrs,
                R.styleable.HorizontalTitleValue);
        CharSequence strTitle = types.getText(R.styleable.HorizontalTitleValue_htv_title);
        CharSequence strValue = types.getText(R.styleable.HorizontalTitleValue_htv_value);
        int infoImg = types.getResourceId(R.styleable.HorizontalTitleValue_htv_info_icon, 0);
        int titleImg = types.getResourceId(R.styleable.HorizontalTitleValue_htv_title_icon, 0);
        // Read as a resource id, not a color value, because setValueTxColor resolves it through
        // getResources().getColor.
        int valueColor = types.getResourceId(R.styleable.HorizontalTitleValue_htv_value_color, 0);
        types.recycle();
        // A missing or empty title keeps the layout file's text instead of clearing it.
        if (!TextUtils.isEmpty(strTitle)) {
            common_tv_title.setText(strTitle);
        }
        if (!TextUtils.isEmpty(strValue)) {
            common_tv_value.setText(strValue);
        }
        // A nonzero id shows and loads the info icon. With 0, the icon's visibility stays as the
        // layout defines it.
        if (infoImg != 0) {
            common_info_image.setVisibility(VISIBLE);
            setInfoImage(infoImg);
        }
        // A title icon id of 0 leaves the title image untouched.
        if (titleImg != 0) {
            setTitleImage(titleImg);
        }
        if (valueColor != 0) {
            setValueTxColor(valueColor);
        }
        // Lets long values wrap onto several lines, overriding any single-line setting from the
        // layout.
        common_tv_value.setSingleLine(false);
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        common_tv_title.setText(title);
    }

    /**
     * 设置正文
     */
    public void setValue(String value) {
        common_tv_value.setText(value);
    }

    /**
     * 获取正文
     */
    public void getValue() {
        common_tv_value.getText().toString().trim();
    }

    /**
     * 获取文本，去除字符串两端的空格
     */
    public String getText() {
        // Returns the value text trimmed, so " 100 " gives "100".
        return common_tv_value.getText().toString().trim();
    }

    /**
     * 设置标题头图
     *
     * @param resId
     */
    public void setTitleImage(int resId) {
        // Always makes the icon VISIBLE before loading resId.
        common_title_image.setVisibility(VISIBLE);
        common_title_image.setImageResource(resId);
    }

    /**
     * 信息提示图标
     *
     * @param resId
     */
    public void setInfoImage(int resId) {
        // An id of 0 hides the icon with GONE so the row gives up its space. Any other id shows
        // the icon and loads it.
        if (resId == 0) {
            common_info_image.setVisibility(GONE);
        } else {
            common_info_image.setVisibility(VISIBLE);
            common_info_image.setImageResource(resId);
        }
    }

    /**
     * 设置正文区域点击事件监听
     * @param listener
     */
    public void setOnValueClickListener(OnClickListener listener){
        // Only clicks on the value text reach the listener, not clicks on the title or the icons.
        common_tv_value.setOnClickListener(listener);
    }
    /**
     * 设置正文颜色
     * @param i
     */
    public void setValueTxColor(int i){
        // i is a color resource id, not an ARGB value.
        common_tv_value.setTextColor(getResources().getColor(i));
    }
    public void setTitleTextSize(int size) {
        // Affects only the title, in sp.
        common_tv_title.setTextSize(size);
    }

}
