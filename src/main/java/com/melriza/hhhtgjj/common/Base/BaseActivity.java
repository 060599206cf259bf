/*
 * Abstract activity base that wraps each page in a shared title bar and supplies helpers: message
 * dialogs, code-to-name lookups over parallel arrays, and input checks for amounts, ID numbers,
 * phone numbers and emails. mprogressHUD is never assigned here, so subclasses must set it
 * themselves; this class only dismisses it.
 */
package com.melriza.hhhtgjj.common.Base;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ZhmxcxAdapter;
import com.melriza.hhhtgjj.common.Net.NetApi;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.MyDialogtishi;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 所有页面的基类：标题栏在上，getLayout() 的内容放在下面；
 * onCreate 中依次绑定标题栏、创建 api、findView()、initParams()
 */
public abstract class BaseActivity extends Activity {
    /**
     * Null until onCreate runs, so subclass field initializers must not use it.
     */
    protected NetApi api;
    protected ProgressHUD mprogressHUD;
    protected TextView title;
    protected View back;
    private ImageView forward;
    /**
     * Holds the most recent dialog from showMsgDialogtishi; each call overwrites it.
     */
    protected MyDialogtishi dialogtishi;
    protected Gson gson = new Gson();
    // 与产权人关系，下标即代码（0 为未选择）
    protected String[] arrYcqrgx = {"请选择", "本人", "配偶", "父母", "子女"};
    // 证件类型，下标即代码（"99" 为其他）
    protected String[] arrZjlx = {"", "身份证", "军官证", "护照", "外国人永久居留证", "其他"};
    // 提取原因代码表
    private static final String[] DRAW_REASON_CODE = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "0A", "0B", "0C", "10"};
    /**
     * Parallel to DRAW_REASON_CODE: both arrays have 13 entries, and index i of one pairs with
     * index i of the other. Inserting into one array without the other shifts every later mapping.
     */
    private static final String[] DRAW_REASON_NAME = {"购房", "偿还商贷", "偿还公贷", "建造、翻建、大修住房", "租房", "偿还组合贷",
            "非本市户口调离本市", "户口迁移", "出国定居", "丧失劳动能力解除劳动关系", "失业两年，男满50周岁，女满45周岁", "物业费", "离退休"};

    protected abstract int getLayout();

    protected abstract void findView();

    protected abstract void initParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        title = (TextView) findViewById(R.id.title);
        back = findViewById(R.id.back);
        forward = (ImageView) findViewById(R.id.forward);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForward();
            }
        });
        // The subclass layout must be inflated into base_content before findView runs, or its
        // views would not be found.
        getLayoutInflater().inflate(getLayout(), (ViewGroup) findViewById(R.id.base_content));
        api = new NetApi();
        findView();
        initParams();
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        // title is bound in onCreate, so calling setTitle before that throws a
        // NullPointerException.
        title.setText(text);
    }

    protected void showBackwardView(boolean show) {
        // INVISIBLE keeps the button's space so the title stays in place; hideTitle uses GONE to
        // remove the whole bar.
        back.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void showForwardView(boolean show) {
        forward.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setForwardImage(int resId) {
        forward.setImageResource(resId);
    }

    protected void hideTitle() {
        findViewById(R.id.base_title_bar).setVisibility(View.GONE);
    }

    /** 标题栏右侧按钮点击 */
    protected void onForward() {
    }

    protected void dialogdismiss() {
        // The null check covers pages that never create a progress HUD.
        if (mprogressHUD != null && mprogressHUD.isShowing()) {
            mprogressHUD.dismiss();
        }
    }

    /**
     * 提示对话框，finish 为 true 时点确定后关闭本页面
     */
    protected void showMsgDialogtishi(final Activity activity, String msg, final boolean finish) {
        final MyDialogtishi dialog = new MyDialogtishi(activity);
        dialogtishi = dialog;
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        // Touching outside does not close the dialog, so the user must press the button to dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener("确定", new MyDialogtishi.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (finish) {
                    // Finishes the activity that was passed in, which need not be this one.
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    protected void showMsgDialog(Activity activity, String msg) {
        showMsgDialogtishi(activity, msg, false);
    }

    /** 银行代码转名称，代码表与账户明细共用 ZhmxcxAdapter 中的一份 */
    protected String getBankName(String bankCode) {
        // The adapter is built only to read its bank code and name arrays, which must stay
        // parallel. A code at index i maps to the name at index i, and an unknown code gives an
        // empty string.
        ZhmxcxAdapter bank = new ZhmxcxAdapter(this, null);
        int i = Arrays.asList(bank.arrBankCode).indexOf(bankCode);
        return i < 0 ? "" : bank.arrBankName[i];
    }

    /** 提取金额须为大于零的数 */
    protected boolean tqjeIsRight(String amount) {
        try {
            // For example, "12.5" gives true, while "0", "-3" and "abc" give false. "NaN" also
            // gives false, because every comparison with NaN is false.
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    protected boolean personIdValidation(String id) {
        return IDUtils.isIDNumber(id);
    }

    protected boolean isMobileNumber(String phone) {
        // Requires exactly 11 digits starting with 1; a leading +86, spaces or dashes make the
        // match fail.
        return Pattern.matches("^1\\d{10}$", phone);
    }

    protected boolean isPhone(String phone) {
        // Delegates entirely, so any number not in the 11-digit mobile form fails here too.
        return isMobileNumber(phone);
    }

    protected static boolean isEmail(String email) {
        // The final label needs at least two letters, so an address ending in ".c" fails while one
        // ending in ".cn" passes.
        return Pattern.matches("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /** 与产权人关系名称转代码 */
    protected String getYcqrgxCode(String name) {
        int i = Arrays.asList(arrYcqrgx).indexOf(name);
        // The index itself is the code: "本人" gives "1", the placeholder "请选择" gives "0", and any
        // other text gives an empty string.
        return i < 0 ? "" : String.valueOf(i);
    }

    protected String getDrawreasonCode(String name) {
        // For example, "租房" sits at index 4 and maps to "05". Names must match exactly, since
        // nothing is trimmed.
        int i = Arrays.asList(DRAW_REASON_NAME).indexOf(name);
        return i < 0 ? "" : DRAW_REASON_CODE[i];
    }

    protected String getDrareasonName(String code) {
        // Reverse lookup: "0A" at index 9 gives the name at index 9, and "10" gives the last name.
        // Matching is case-sensitive, so "0a" gives an empty string.
        int i = Arrays.asList(DRAW_REASON_CODE).indexOf(code);
        return i < 0 ? "" : DRAW_REASON_NAME[i];
    }

    /** 长度按字节计，汉字算两个 */
    protected int getDzLength(String text) {
        int length = 0;
        for (char c : text.toCharArray()) {
            // Every char above 0x7f counts 2, so "ab中" gives 4. Accented Latin letters also count
            // 2, and a character outside the BMP is two chars and counts 4.
            length += c > 0x7f ? 2 : 1;
        }
        return length;
    }

    // 证件号只能输入数字和 X
    protected void setZjhmFilter(EditText editText) {
        // Only the characters in this string are accepted, so a lowercase x can be typed and is
        // not upper-cased here.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
    }

    protected void setEdittextZjhm(EditText editText) {
        // Sets a numeric keyboard first, then applies the listener that still admits X and x.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        setZjhmFilter(editText);
    }
}
