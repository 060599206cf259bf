/*
 * Shows a local PDF file, whose path arrives as the name extra, in a swipeable PDF view. The flag
 * extra decides where back leads: 1 opens GjListActivity, any other value opens DkListActivity.
 * This holds for both the title-bar back button and the back key. FLAG_ACTIVITY_CLEAR_TOP brings
 * an existing instance of that list forward and closes the screens above it.
 */
package com.melriza.hhhtgjj.ui.xwdt;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.github.barteksc.pdfviewer.PDFView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.ui.ywbl.DkListActivity;
import com.melriza.hhhtgjj.ui.ywbl.GjListActivity;

import java.io.File;

public class DyylActivity extends BaseActivity {
    //PDf预览

    private PDFView pdfView;


    public static final String TAG = DyylActivity.class.getSimpleName();
    public class AndroidtoJs{
        @JavascriptInterface
        public void  back() {
            finish();
        }


    }
    private String name;
    private String flag;
    @Override
    protected int getLayout() {
        return R.layout.activity_news_yl;
    }
    Integer pageNumber=1;
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("预览");
        // The title-bar button finishes this screen after starting the list, so it does not stay
        // on the stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals("1")){
                    Intent intent = new Intent(DyylActivity.this, GjListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(DyylActivity.this, DkListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The extras are read before any click can run, so flag is set by the time the listener
        // uses it.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        flag = intent.getStringExtra("flag");

        // Builds the view from the file path, turns pages sideways and allows double tap, then
        // starts loading.
        pdfView.fromFile(new File(name)).enableDoubletap(true)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .swipeHorizontal(true)
                .load();
    }

    @Override
    protected void findView() {
        pdfView = (PDFView) findViewById(R.id.WebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for the back key only. The default handling then decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && flag.equals("1")){
            Intent intent = new Intent(DyylActivity.this, GjListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(DyylActivity.this, DkListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
