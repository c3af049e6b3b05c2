/*
 * Shows the about screen. It sets up the window and status bar, titles the navigation bar, and
 * displays the app version read from PackageManager. It then wires three rows: two through
 * listener classes with integer codes, and one that opens YinsiActivity with a "url" extra. The
 * banner is reloaded on every resume.
 */
package com.ralmedor.hour.Page.mine.about;

import helper.ActivityHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import app.addsub.sync.ActionClickListener;

import app.click.ClickActionListener;

public class AboutActivity extends BasicActivity {
	public static final int ZERO = 0;

	@Override
	public final void onCreate(@Nullable Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		ActivityHelper.initWindow(this);
		ActivityHelper.initStatusBar(this);
		activity = this;
		context = this;
		setContentView(R.layout.activity_about);
		// bannerContainer must be set here because onResume passes through loadBanner, which fills
		// it.
		bannerContainer = super.findViewById(R.id.bannerContainer);
		navigationBar = super.findViewById(R.id.navigationBar);

		navigationBar.setup(activity, "关于");

		TextView versionTv = (TextView) findViewById(R.id.appVersion);
		String ver;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// If the package lookup fails, the catch substitutes "1.0.0", so the label always gets
			// a version string.
			ver = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ver = "1.0.0";
		}
		versionTv.setText("版本号:V" + ver);

		((LinearLayout) findViewById(R.id.vIntroduce)).setOnClickListener(new ActionClickListener(this, 15));

		((LinearLayout) findViewById(R.id.about)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				Context ctx = context;
				// YinsiActivity reads the "url" extra in its onCreate, so the key here must stay
				// "url".
				Intent i = new Intent(ctx, YinsiActivity.class);
				i.putExtra("url", "http://app.example/ys_cn.html?id=2");
				ctx.startActivity(i);
			}
		});

		((LinearLayout) findViewById(R.id.iconAbout)).setOnClickListener(new ClickActionListener(this, 22));
	}

	@Override
	public final void onResume() {
		super.onResume();
		loadBanner();
	}
}
