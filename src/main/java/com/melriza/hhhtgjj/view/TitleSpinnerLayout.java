/*
 * A labelled drop-down row: the constructor inflates a title, a secondary text, a Spinner and an
 * arrow image into this RelativeLayout, and applies the title_spinner attributes for the title
 * text and icon. The rest of the API forwards to those children. The adapter, listener and
 * selection go to the Spinner, setVisible goes to the inner row, and the arrow's background and
 * visibility go to the image. getSelection reads the chosen position, while getText returns the
 * title label, not the chosen item.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

public class TitleSpinnerLayout extends RelativeLayout {
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private TextView title, title_spinner, dw;
    private Spinner spinner;

    public TitleSpinnerLayout(Context context) {
        this(context, null);
    }

    public TitleSpinnerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.title_spinner_layout, this);
        // The layout file must define this id as a RelativeLayout, or the cast fails.
        relativeLayout = (RelativeLayout) view.findViewById(R.id.title_spinner_layout_r);
        title = (TextView) view.findViewById(R.id.title_spinner_t);
        title_spinner = (TextView) view.findViewById(R.id.title_spinner);
        spinner = (Spinner) view.findViewById(R.id.title_spinner_sp);
        imageView = (ImageView) view.findViewById(R.id.title_spinner_arrowdown);

        // When the view is built from code, attrs is null, so there is no title text and no icon.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.title_spinner);
        CharSequence strTitle = types.getText(R.styleable.title_spinner_ts_title);
        int img = types.getResourceId(R.styleable.title_spinner_ts_icon, 0);
        types.recycle();
        // A missing title is written as "", replacing any text from the layout file.
        if (!TextUtils.isEmpty(strTitle)) {
            title.setText(strTitle);
        } else {
            title.setText("");
        }
        if (img != 0) {
            // Bounds must be set by hand, because setCompoundDrawables does not size the drawable
            // itself.
            Drawable drawable = context.getResources().getDrawable(img);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable, null, null, null);
            // The padding is applied in raw pixels as given.
            title.setCompoundDrawablePadding(10);
        }
    }

    /**
     * 设置列表选择事件
     * @param onSelectedListener
     */
    public void setSelectedListener(AdapterView.OnItemSelectedListener onSelectedListener) {
        // A null listener is ignored, so this method cannot clear a listener set earlier.
        if (onSelectedListener != null) {
            spinner.setOnItemSelectedListener(onSelectedListener);
        }
    }

    /**
     * 设置列表数据来源适配器
     * @param adapter
     */
    public void setSpinnerAdapter(SpinnerAdapter adapter) {
        // A null adapter is ignored and the current adapter stays in place.
        if (adapter != null) {
            spinner.setAdapter(adapter);
        }
    }

    public void setTextSize(int size){
        title.setTextSize(size);
    }

    public void setBack(int i) {
        // i is a drawable resource id, set as the arrow's background, not as its image source.
        imageView.setBackgroundResource(i);
    }

    public void setarrowVisible(boolean bo) {
        if (bo) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 设置正文标题
     * @param spinnerTitle
     */
    public void setTitlemore(String spinnerTitle) {
        // Sets the secondary TextView, not the title.
        title_spinner.setText(spinnerTitle);
    }

    /**
     * 是否显示
     * @param check
     */
    public void setVisible(boolean check) {
        int vis = View.GONE;
        if (check) {
            vis = View.VISIBLE;
        }
        // Hides the inner row, while this view itself stays VISIBLE.
        relativeLayout.setVisibility(vis);
    }

    /**
     * 设置正文区域是否可用
     * @param check
     */
    public void setEable(boolean check) {
        // Only the Spinner is enabled or disabled. The title and arrow are not affected.
        spinner.setEnabled(check);
    }

    /**
     * 设置正文区域提示内容
     * @param prompttitle
     */
    public void setPrompttitle(String prompttitle) {
        // The prompt is shown as the title of the Spinner's selection dialog when it opens in
        // dialog mode.
        spinner.setPrompt(prompttitle);
    }

    /**
     * 设置正文区域的选中条目下标
     * @param position
     */
    public void setSelection(int position) {
        // position should lie within the adapter's range.
        spinner.setSelection(position);
    }

    /**
     * 获取正文区域选中的条目下标
     * @return
     */
    public int getSelection() {
        // Returns AdapterView.INVALID_POSITION, which is -1, when nothing is selected.
        return spinner.getSelectedItemPosition();
    }

    /**
     * 获取标题内容并去除字符串两端的空格
     * @return
     */
    public String getText() {
        // Returns the title text trimmed, so " City " gives "City".
        return title.getText().toString().trim();
    }
}
