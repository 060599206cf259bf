/*
 * A labelled input row: the constructor inflates a title, a unit label, a button and an EditText
 * into this RelativeLayout, then applies the title_edittext attributes once. After construction,
 * each public method forwards to one of those children, mostly the EditText, so later calls
 * override whatever the attributes set. Several methods write the same EditText properties, such
 * as input type, filters, key listener and focusability. The last call wins, so the order in which
 * callers invoke them decides how the field behaves.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Util.DensityUtils;

/**
 * 带标题和单位的编辑框
 */
public class EditTextLayout extends RelativeLayout {
    /**
     * Holds the value returned by inflate. Because this layout is passed as the root and attached,
     * that value is this layout itself, not the inflated child.
     */
    private View view;
    private Button btn_find;
    private TextView title, dw;
    private EditText edittext;
    /**
     * Despite its name this holds a LinearLayout. Both setVisible and the et_tall option act on
     * it.
     */
    private LinearLayout relativeLayout;
    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor inflates the layout and looks up the child views; the other two
     * constructors delegate here.
     */
    public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.edittext_horizontal_layout, this);
        relativeLayout = (LinearLayout) view.findViewById(R.id.edittext_horizontal_layout_r);
        title = (TextView) view.findViewById(R.id.title);
        dw = (TextView) view.findViewById(R.id.dw);
        btn_find = (Button) view.findViewById(R.id.btn_find);
        edittext = (EditText) view.findViewById(R.id.edittext);

        // When the view is built from code, attrs is null and every index below yields its
        // default, so all the fallback branches apply.
        TypedArray types = context.obtainStyledAttributes(attrs,
                R.styleable.title_edittext);
        CharSequence strTitle = types.getText(R.styleable.title_edittext_et_title);
        CharSequence strUnits = types.getText(R.styleable.title_edittext_et_dw);
        CharSequence strValue = types.getText(R.styleable.title_edittext_et_hint);
        boolean tall = types.getBoolean(R.styleable.title_edittext_et_tall, false);
        boolean isEnable = types.getBoolean(R.styleable.title_edittext_et_enabled, true);
        int img = types.getResourceId(R.styleable.title_edittext_et_icon, 0);
        // The default of 0 maps to plain text in the switch below.
        int input = types.getInt(R.styleable.title_edittext_et_input, 0);
        // A value of 0 means no length limit. A filter is installed only for a nonzero value.
        int inputLength = types.getInt(R.styleable.title_edittext_et_maxlength, 0);
        // Recycle only after every value has been read, because the TypedArray must not be used
        // after recycling.
        types.recycle();

        edittext.setEnabled(isEnable);
        if (tall) {
            // The width becomes MATCH_PARENT and the height becomes 60 passed through
            // DensityUtils.dip2px, replacing any params the layout file gave this row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 60));
            relativeLayout.setLayoutParams(params);
        }
        // A missing or empty title is written as "", so any text from the layout file is replaced
        // rather than kept.
        if (!TextUtils.isEmpty(strTitle)) {
            title.setText(strTitle);
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(strUnits)) {
            dw.setText(strUnits);
        } else {
            dw.setText("");
        }
        if (!TextUtils.isEmpty(strValue)) {
            edittext.setHint(strValue);
        } else {
            edittext.setHint("");
        }

        // Codes 0 and 1 both give plain text, and 3 adds the decimal flag to the number class. Any
        // value above 6 leaves the input type from the layout file unchanged.
        switch (input) {
            case 0:// 普通
            case 1:
                edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2: // 数字
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3: // 小数
                edittext.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case 4: //密码
                edittext.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case 5: //可见密码
                edittext.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case 6:// 数字密码
                edittext.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        // For example, a maxlength of 11 installs LengthFilter(11), which rejects edits that would
        // exceed 11 characters. The filter replaces the whole filter array.
        if (inputLength != 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(inputLength)};
            edittext.setFilters(filters);
        }

        if (img != 0) {
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws a drawable using only the bounds it already has.
            Drawable drawable = context.getResources().getDrawable(img);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable, null, null, null);
            title.setCompoundDrawablePadding(DensityUtils.dip2px(context, 10));
        }
    }

    /**
     * 设置输入长度
     *
     * @param length
     */
    public void setMaxLength(int length) {
        // Replaces the whole filter array, so filters given earlier through setFilters are
        // dropped, and a later setFilters call drops this length limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        edittext.setFilters(filters);
    }

    /**
     * 获取输入文本，去除左右两端空格
     *
     * @return
     */
    public String getText() {
        // Surrounding spaces are removed, so "  12 " comes back as "12".
        return edittext.getText().toString().trim();
    }

    /**
     * 设置输入框的限制类型
     *
     * @param type
     */
    public void setInput(int type) {
        // The flags are passed through unchanged, unlike setInputType further down, which maps its
        // own codes to flag combinations.
        edittext.setInputType(type);
    }

    /**
     * 设置是否可输入
     */
    public void setEditEnable(boolean enable) {
        edittext.setEnabled(enable);
    }

    /**
     * 设置标题信息
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 标题右边单位
     *
     * @param units
     */
    public void setDw(String units) {
        // An empty string hides the label with GONE so it takes no space, and any other value
        // makes it visible again. A null value takes the first branch because "".equals(null) is
        // false.
        if (!"".equals(units)) {
            dw.setVisibility(View.VISIBLE);
            dw.setText(units);
        } else {
            dw.setVisibility(View.GONE);
        }
    }

    public void setDwColor(int clr) {
        // clr is a color resource id, resolved here into a color value.
        dw.setTextColor(getContext().getResources().getColor(clr));
    }

    public void setEdittextColor(int clr) {
        edittext.setTextColor(getContext().getResources().getColor(clr));
    }

    /**
     * 设置输入框为不可输入状态
     */
    public void setEditState() {
        // The field stays enabled and looks normal but cannot take focus or show a cursor.
        // setEditStateTrue turns the same three flags back on.
        edittext.setCursorVisible(false);
        edittext.setFocusable(false);
        edittext.setFocusableInTouchMode(false);
    }
    /**
     * 设置输入框为可输入状态
     */
    public void setEditStateTrue() {
        edittext.setCursorVisible(true);
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
    }



    /**
     * 设置标题信息
     *
     * @param title
     */
    public void setTitle(int title) {
        // This overload treats the int as a string resource id.
        this.title.setText(title);
    }

    /**
     * 设置文本内容
     *
     * @param info
     */
    public void setInfo(String info) {
        this.edittext.setText(info);
    }

    /**
     * 设置提示信息
     *
     * @param value
     */
    public void setHintValue(String value) {
        edittext.setHint(value);
    }

    /**
     * 设置可获取焦点
     */
    public void setFocus() {
        // Only focusable is set. focusableInTouchMode keeps whatever setEditState left, so touch
        // may still not focus the field.
        edittext.setFocusable(true);
    }

    /**
     * 设置输入类型
     *
     * @param type
     */
    public void setInputType(int type) {
        // These codes are this method's own: 1 gives a visible password, 9 a numeric password, and
        // any other value a hidden text password. They do not match the constructor's et_input
        // codes, where 5 means visible password.
        if (type == 1) {
            edittext.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if (type == 9) {
            edittext.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        } else {
            edittext.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        edittext.requestFocus();
        // Puts the cursor after the last character, for example at position 3 for "abc".
        edittext.setSelection(edittext.getText().length());
    }

    public void setVisible(boolean check) {
        int vis = View.GONE;
        if (check) {
            vis = View.VISIBLE;
        }
        // Hides the inner row, not this view, which itself stays VISIBLE.
        relativeLayout.setVisibility(vis);
    }

    public void addTextWacher(TextWatcher watcher) {
        edittext.addTextChangedListener(watcher);
    }

    /**
     * Replaces every filter, including the max-length filter from et_maxlength or setMaxLength.
     */
    public void setFilters(InputFilter[] filters){
        edittext.setFilters(filters);
    }

    public void setEditSingleLien(boolean b){
        edittext.setSingleLine(b);
    }

    public void setTextSize(int size){
        // Changes only the title's size, not the edit text's. TextView.setTextSize(float) treats
        // the value as sp.
        title.setTextSize(size);
    }

    /**
     * 设置输入软键盘为证件号码类型
     */
    public void setEdittextZjhm(){
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The key listener, set after the input type, limits accepted characters to digits plus X
        // and x. A later setInput or setInputType call installs a new key listener and removes
        // this limit.
        edittext.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
    }

    /**
     * 设置输入软键盘为邮箱类型
     */
    public void setEdittextYx(){
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Accepts only digits, ASCII letters of both cases, '@' and '.'.
        edittext.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@."));
    }

    /**
     * 设置输入软键盘为合同号类型
     */
    public void setEdittextHth(){
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Accepts only digits and uppercase ASCII letters.
        edittext.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    /**
     * 设置输入软键盘为不动产类型
     */
    public void setEdittextBdc(){
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Uses the same accepted character set as setEdittextHth.
        edittext.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    /**
     * 设置输入软键盘为公积金账号类型
     */
    public void setEdittextGjjzh(){
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Accepts only digits and ASCII letters of both cases.
        edittext.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    /**
     * 设置输入软键盘为文本类型
     */
    public void setEdittextInput(){
        // Setting the input type replaces the key listener, so any character set installed by the
        // methods above stops applying.
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
    }

}
