/*
 * Copies a URL's content, rerouted to the configured server_address, into the app's external files
 * directory on a background thread, then reports on the UI thread and navigates. A PDF goes to
 * DyylActivity with the saved path, and any other file returns to the given screen with CLEAR_TOP
 * and SINGLE_TOP. UpdateManager also fetches through open.
 */
package com.melriza.hhhtgjj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.xwdt.DyylActivity;
import com.melriza.hhhtgjj.ui.ywbl.GjListActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载文件到应用文件夹，完成后提示并回到指定界面（PDF 先打开预览）
 */
public class Download {

	private final Activity mActivity;
	private final Class<?> mBack;
	private final String mDoneMsg;

	public Download(Activity activity, Class<?> back, String doneMsg) {
		mActivity = activity;
		mBack = back;
		mDoneMsg = doneMsg;
	}

	public void downloadUpate(String url, String fileName) {
		ProgressHUD hud = ProgressHUD.show(mActivity, "正在下载...", true, false, null);
		new Thread(() -> {
			boolean ok = true;
			File file = new File(mActivity.getExternalFilesDir(null), fileName);
			try (InputStream in = open(url);
				 OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				// read returns -1 at end of stream, which ends the loop.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				ok = false;
			}
			// Final copy of ok, so that the UI lambda can capture it.
			boolean done = ok;
			mActivity.runOnUiThread(() -> {
				hud.dismiss();
				Toast.makeText(mActivity, done ? mDoneMsg : "下载失败，请联系中心或稍后再试", Toast.LENGTH_LONG).show();
				// PDF 先预览，预览返回时回到指定列表
				if (done && fileName.endsWith(".pdf")) {
					// flag is "1" only when the return screen is GjListActivity, and "2"
					// otherwise.
					mActivity.startActivity(new Intent(mActivity, DyylActivity.class).putExtra("name", file.getPath())
							.putExtra("flag", mBack == GjListActivity.class ? "1" : "2"));
				} else if (done) {
					mActivity.startActivity(new Intent(mActivity, mBack).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			});
		}).start();
	}

	// 协议、主机和端口换成设置 server_address
	static InputStream open(String url) throws IOException {
		Context context = x.app();
		return new URL(context.getString(R.string.server_address) + url.replaceFirst("^\\w+://[^/]*", "")).openStream();
	}
}
