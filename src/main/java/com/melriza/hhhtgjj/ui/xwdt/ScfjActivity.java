/*
 * Uploads files the user picks for a business record. Each pick from the system content picker is
 * read into memory, Base64-encoded and posted as JSON together with every extra the caller put on
 * the intent. On recode "000000" the file's display name is appended to the on-screen list. Each
 * file goes in its own request.
 */
package com.melriza.hhhtgjj.ui.xwdt;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 上传附件（电子档案）：选择文件，连同调用方传来的业务信息（ywkm、ywlx、ywxf、userkey、buttion、ywid）上传，
 * 已上传的文件名列在页面上
 */
public class ScfjActivity extends BaseActivity {
    private TextView tvFiles;
    private Button btnAdd;

    @Override
    protected int getLayout() {
        return R.layout.activity_scfj;
    }

    @Override
    protected void findView() {
        tvFiles = (TextView) findViewById(R.id.scfj_files);
        btnAdd = (Button) findViewById(R.id.scfj_add);
    }

    @Override
    protected void initParams() {
        setTitle("上传附件");
        showBackwardView(true);
        showForwardView(false);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is allowed; request code 1 is used, but onActivityResult does not
                // check it.
                intent.setType("*/*");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, does nothing.
        if (resultCode == RESULT_OK && data != null) {
            httpRequestUpload(data.getData());
        }
    }

    /**
     * Prefers the provider's display name and falls back to the URI's last path segment when the
     * query returns no cursor, no row or a null name.
     */
    private String getDisplayName(Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && !c.isNull(0)) {
                    name = c.getString(0);
                }
            } finally {
                // Closed in finally, so the cursor is released even when reading it fails.
                c.close();
            }
        }
        return name;
    }

    // 文件内容以 Base64 放在 filedata 中
    private void httpRequestUpload(Uri uri) {
        final String name = getDisplayName(uri);
        JSONObject json = new JSONObject();
        try {
            // Every caller extra is copied as-is, so the caller decides the business fields. Keys
            // named "filename" or "filedata" are overwritten below, and an extra with a null value
            // is left out because JSONObject.put removes a key given null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    json.put(key, extras.get(key));
                }
            }
            InputStream in = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4 KB chunks until read returns -1; the whole file sits in memory, and again
            // as Base64 text about four thirds its size.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            json.put("filename", name);
            // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
            json.put("filedata", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure while reading the file or building the JSON stops here, without sending
            // a request.
            Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog appears only after the file has been read, so a read failure never leaves it
        // open.
        mprogressHUD = ProgressHUD.show(this, "上传中...", false, false, null);
        api.getCommonYb(json.toString(), "https://gateway.example/miapp/App00047100.A8082./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject rsp = new JSONObject(result);
                    if ("000000".equals(rsp.getString("recode"))) {
                        // name is captured per request, so each success appends the name of the
                        // file that request carried.
                        tvFiles.append(name + "\n");
                        Toast.makeText(ScfjActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ScfjActivity.this, rsp.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ScfjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }
}
