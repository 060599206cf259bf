/*
 * A search bar that combines an EditText, a clear icon and a search button, inflated into this
 * RelativeLayout with every listener wired in the constructor. Typing toggles the clear icon, the
 * icon empties the field, and losing focus trims the text. The button calls the SearchListener
 * given to setClickListener, which must be set before the button is pressed. getKeyWord returns
 * the trimmed text.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melriza.hhhtgjj.R;

/**
 * 自定义搜索框，这个没有回退图标功能
 */
public class SearchLayout extends RelativeLayout {
    private EditText keyword;
    private Button search;
    private ImageView delete;
    private SearchListener listener;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor, also reached from the other two, inflates the layout and wires up the
     * listeners.
     */
    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search, this);
        keyword = (EditText) view.findViewById(R.id.ed);
        delete = (ImageView) view.findViewById(R.id.del);
        search = (Button) view.findViewById(R.id.btn);
        keyword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Trimming is written back with setText, which runs the watcher below. Text of
                // only spaces therefore becomes "" and hides the clear icon.
                if (!hasFocus) {
                    keyword.setText(keyword.getText().toString().trim());
                }
            }
        });
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any nonzero length shows the clear icon, including text made only of spaces.
                if (s.toString().length() != 0) {
                    delete.setVisibility(VISIBLE);
                } else {
                    delete.setVisibility(GONE);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" passes through afterTextChanged, which then hides the clear icon.
                keyword.setText("");
            }
        });
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearch();
            }
        });
    }

    /**
     * 获取输入框的内容
     *
     * @return
     */
    public String getKeyWord() {
        // The text is trimmed here as well, since the field may still hold focus and so not have
        // been trimmed yet.
        return keyword.getText().toString().trim();
    }

    /**
     * 设置点击监听事件
     *
     * @param listener
     */
    public void setClickListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setEditHint(String hint){
        keyword.setHint(hint);
    }
}
