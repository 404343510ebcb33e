/*
 * Settings screen. It shows the app version and the sizes of the stored preferences and the image
 * loader's disk cache. When a user token is stored, it also shows the current identity plus logout
 * and change-identity entries. A single onClick dispatches on view id for every clickable item.
 * Clearing data or logging out sets RESULT_OK, sets CommonHelper.isRefresh and finishes. Clearing
 * images recomputes the shown size. onResume refreshes the identity label so a change made in
 * IdentityActivity appears on return.
 */
package cn.fq100.lejiao.h5.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

public class SettingActivity extends BaiduStatActivity implements View.OnClickListener {
	private TextView setting_tv_clear_cachedata;
	private TextView setting_tv_cachedata;
	private TextView setting_tv_clear_cacheimage;
	private TextView setting_tv_cacheimage;
	private TextView setting_tv_about;
	private Button setting_btn_exit;
	private TextView setting_tv_change_identity;
	private TextView setting_tv_identity;
	private TextView setting_tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		setting_tv_clear_cachedata = (TextView) findViewById(R.id.setting_tv_clear_cachedata);
		setting_tv_cachedata = (TextView) findViewById(R.id.setting_tv_cachedata);
		setting_tv_clear_cacheimage = (TextView) findViewById(R.id.setting_tv_clear_cacheimage);
		setting_tv_cacheimage = (TextView) findViewById(R.id.setting_tv_cacheimage);
		setting_tv_about = (TextView) findViewById(R.id.setting_tv_about);
		setting_btn_exit = (Button) findViewById(R.id.setting_btn_exit);
		setting_tv_change_identity = (TextView) findViewById(R.id.setting_tv_change_identity);
		setting_tv_identity = (TextView) findViewById(R.id.setting_tv_identity);
		setting_tv_version = (TextView) findViewById(R.id.setting_tv_version);

		try {
			// versionName is read from the app's own package info. A NameNotFoundException only
			// leaves the label at its layout text.
			setting_tv_version.setText(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A null token counts as logged out. The logout and identity rows are hidden and get no
		// click listeners, so onClick never sees those ids in that state.
		if (SharedPreferencesHelper.getUserToken(getApplicationContext()) == null) {
			setting_btn_exit.setVisibility(View.GONE);
			setting_tv_change_identity.setVisibility(View.GONE);
			setting_tv_identity.setVisibility(View.GONE);
		} else {
			// identity_type 1 shows the teacher label. Any other value, including the default 0
			// when unset, shows the parent label.
			if (SharedPreferencesHelper.getInt(this.getApplicationContext(), "identity_type", 0) == 1) {
				setting_tv_identity.setText("老师（大学生）");
			} else {
				setting_tv_identity.setText("家长（中小学生）");
			}
			setting_tv_change_identity.setOnClickListener(this);
			setting_btn_exit.setOnClickListener(this);
		}
		setting_tv_cachedata.setText(getCacheData(this.getApplicationContext()));
		setting_tv_cacheimage.setText(getCacheImage(this.getApplicationContext()));

		setting_tv_clear_cachedata.setOnClickListener(this);
		setting_tv_clear_cacheimage.setOnClickListener(this);
		setting_tv_about.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the labeling from onCreate so that returning from IdentityActivity shows the new
		// type. When logged out the label is hidden, so the text is not seen.
		if (SharedPreferencesHelper.getInt(this.getApplicationContext(), "identity_type", 0) == 1) {
			setting_tv_identity.setText("老师（大学生）");
		} else {
			setting_tv_identity.setText("家长（中小学生）");
		}
	}

	private String getCacheData(Context context) {
		String cachedata;
		long cachedata_length = SharedPreferencesHelper.getSize(context);
		// The thresholds are strict: exactly 1024 bytes prints 1024B, 1536 bytes gives 1.50KB, and
		// 1048576 bytes prints 1024.00KB.
		if (cachedata_length > 1024 * 1024) {
			cachedata = String.format("%.2fMB", (double) cachedata_length / (1024 * 1024));
		} else if (cachedata_length > 1024) {
			cachedata = String.format("%.2fKB", (double) cachedata_length / 1024);
		} else {
			cachedata = cachedata_length + "B";
		}
		return cachedata;
	}

	private String getCacheImage(Context context) {
		String cacheimage;
		// This is the image loader's disk cache directory, summed recursively. Any exception
		// during the walk leaves the size at 0, so 0B is shown.
		File file = ImageLoader.getInstance().getDiskCache().getDirectory();
		long cacheimage_length = 0;
		try {
			cacheimage_length = getFileSizes(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cacheimage_length > 1024 * 1024) {
			cacheimage = String.format("%.2fMB", (double) cacheimage_length / (1024 * 1024));
		} else if (cacheimage_length > 1024) {
			cacheimage = String.format("%.2fKB", (double) cacheimage_length / 1024);
		} else {
			cacheimage = cacheimage_length + "B";
		}
		return cacheimage;
	}

	/**
	 * 取得文件大小，文件不存在时创建空文件
	 * 
	 * @param file
	 * @return 文件大小
	 * @throws Exception
	 */
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		// For an existing file, available() on a freshly opened stream serves as its size, and the
		// stream is closed in finally even if available() throws.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 递归取得文件夹大小
	 * 
	 * @param f
	 * @return 文件夹大小
	 * @throws Exception
	 */
	private long getFileSizes(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		// Each entry is either recursed into, if it is a directory, or sized by getFileSize, so
		// the total covers files at every depth.
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_tv_clear_cachedata:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("清除数据缓存后需要重新登录，是否确认清除?");
			builder.setIcon(R.drawable.logo32);
			// Only the positive button clears data. The negative button, with a null listener,
			// just closes the dialog.
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferencesHelper.clear(getApplicationContext());
					// RESULT_OK and CommonHelper.isRefresh = true tell the caller that the stored
					// data changed. Both are set before finish().
					setResult(RESULT_OK);
					CommonHelper.isRefresh = true;
					finish();
				}
			});
			builder.create().show();
			break;
		case R.id.setting_tv_clear_cacheimage:
			// Both the memory and disk caches are cleared, and then the label is recomputed from
			// the disk cache directory.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			
			setting_tv_cacheimage.setText(getCacheImage(this.getApplicationContext()));
			break;
		case R.id.setting_btn_exit:
			// Logout only sets the stored token to null, then reports the same RESULT_OK and
			// isRefresh flag as clearing data.
			SharedPreferencesHelper.setUserToken(this.getApplicationContext(), null);
			setResult(RESULT_OK);
			CommonHelper.isRefresh = true;
			finish();
			break;
		case R.id.setting_tv_change_identity:
			Intent ident = new Intent(this.getApplicationContext(), IdentityActivity.class);
			// No result is requested here. onResume updates the identity label when this screen
			// comes back.
			this.startActivity(ident);
			break;
		case R.id.setting_tv_about:
			Intent about = new Intent(this.getApplicationContext(), WebActivity.class);
			// WebActivity receives the page address and the title through the url and title
			// extras.
			about.putExtra("url", "http://share.tutor-app.example/aboutApp.html");
			about.putExtra("title", "关于家教100");
			this.startActivity(about);
			break;
		default:
			break;
		}
	}
}
