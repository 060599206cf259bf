/*
 * Fetches a JSON version file on a background thread through Download.open, so its host is
 * replaced by server_address, then decides on the UI thread. Versions are compared for equality,
 * not order, so any version string that differs from BaseApp's current version brings up the
 * prompt. Accepting passes the url field to Download with the current activity's class as the
 * return screen.
 */
package com.melriza.hhhtgjj.utils;

import android.app.Activity;
import android.widget.Toast;

import com.melriza.hhhtgjj.common.Base.BaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * 检查更新：取服务端最新版本 {version, url}，比当前版本新则提示下载安装包
 */
public class UpdateManager {

	private static final String VERSION_URL = "https://app.example/miapp/static/apk/version.json";

	private final Activity mActivity;

	public UpdateManager(Activity activity) {
		mActivity = activity;
	}

	public void checkUpate() {
		new Thread(() -> {
			JSONObject json = null;
			try (InputStream in = Download.open(VERSION_URL)) {
				// The \A delimiter makes next return the whole body; an empty body throws
				// NoSuchElementException, which is caught with the other errors.
				json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} catch (IOException | JSONException | NoSuchElementException e) {
				e.printStackTrace();
			}
			JSONObject result = json;
			mActivity.runOnUiThread(() -> {
				// A failed fetch and a JSON without version both give null and the same failure
				// toast.
				String version = result == null ? null : result.optString("version", null);
				if (version == null) {
					Toast.makeText(mActivity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if (version.equals(BaseApp.getInstance().getCurrenVersion())) {
					Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				} else {
					MyDialog1 dialog = new MyDialog1(mActivity);
					dialog.setTitle("版本更新");
					dialog.setMessage("发现新版本" + version + "，是否下载？");
					dialog.setYesOnclickListener("下载", () -> {
						dialog.dismiss();
						// With a non-PDF name, Download returns to this activity instead of
						// opening the preview.
						new Download(mActivity, mActivity.getClass(), "下载完成，请到文件管理中安装").downloadUpate(result.optString("url"), "hhhtgjj.apk");
					});
					dialog.setNoOnclickListener("以后再说", dialog::dismiss);
					dialog.show();
				}
			});
		}).start();
	}
}
