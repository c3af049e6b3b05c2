/*
 * Profile screen that fills in the avatar, nickname, member code, gender and ad-free membership
 * status from LedgerStore and shared preferences each time it resumes. It wires the edit, settings
 * and save rows to listeners that receive this activity. Tapping the code row copies the stored
 * code to the clipboard. clearAllData wipes the in-memory LedgerStore user and books, the
 * load-flag cache, the preference store and six local database tables.
 */
package com.ralmedor.hour.Page.mine.userinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import helper.ActivityHelper;

import app.loadflag.NetLoadFlagStore;
import app.ledger.LedgerStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import theme.ThemeColors;

import com.bumptech.glide.Glide;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import database.DatabaseHelper;

import user.PreferenceStore;

import ui.user.UserAvatarClickListener;
import ui.user.UserNickNameClickListener;
import ui.user.UserSettingsClickListener;

public class UserActivity extends BasicActivity {

    public ImageView avatarView;
    public TextView nicknameView, codeView, sexView, vipStatusView;
    public int gender = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Order matters here. The currentUser fields are blanked before currentUser is set to null,
     * and currentUser must be non-null on entry or the first field write throws
     * NullPointerException. Each table gets its own DatabaseHelper connection, opened and closed
     * around a single delete.
     */
    public final void clearAllData() {
        NetLoadFlagStore.clearCache(context);
        LedgerStore.cachedNote = "";
        LedgerStore.books.clear();
        LedgerStore.currentUser.id = "";
        LedgerStore.currentUser.gender = "";
        LedgerStore.currentUser.token = "";
        LedgerStore.currentUser.bookId = "";
        LedgerStore.currentUser.headImg = "";
        LedgerStore.currentUser.vip = 0;
        PreferenceStore.clear(context);
        LedgerStore.currentUser = null;

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("note", "", new String[]{});
        db.close();

        db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("amount", "", new String[]{});
        db.close();
        db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("evrino", "", new String[]{});
        db.close();
        db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("record_evrino", "", new String[]{});
        db.close();
        db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("record_addsubmonth", "", new String[]{});
        db.close();
        db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("record", "", new String[]{});
        db.close();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        ActivityHelper.applyTheme(this);
        ActivityHelper.applyWindowStyle(this);
        setContentView(R.layout.activity_user);
        bannerContainer = super.findViewById(R.id.banner_container);
        navigationBar = super.findViewById(R.id.navigationBarView);
        navigationBar.setup(activity, "我的信息");

        avatarView = findViewById(R.id.img_ava);
        nicknameView = findViewById(R.id.nick_name);
        codeView = findViewById(R.id.code);
        sexView = findViewById(R.id.sex);
        vipStatusView = findViewById(R.id.vip_status);

        // 初始化各控件点击事件
        findViewById(R.id.avatar_one).setOnClickListener(new UserAvatarClickListener(this, 0));
        findViewById(R.id.nick_name_one).setOnClickListener(new UserNickNameClickListener(this, 0));
        // Blank means null or whitespace-only; in that case a toast is shown and nothing is
        // copied. A null clipboard service shows a failure toast instead of throwing.
        findViewById(R.id.user_code).setOnClickListener(v -> {
            SharedPreferences sp = context.getSharedPreferences("code", MODE_PRIVATE);
            String code = sp.getString("code", "");
            if (code == null || code.trim().isEmpty()) {
                showToast("暂无编码");
                return;
            }

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("code", code);
                clipboard.setPrimaryClip(clip);
                showToast("编码已复制到剪贴板");
            } else {
                showToast("复制失败，请重试");
            }
        });
        findViewById(R.id.seting_two).setOnClickListener(new UserSettingsClickListener(this, 0));
        findViewById(R.id.avatar_two).setOnClickListener(new UserAvatarClickListener(this, 1));
        TextView saveButton = findViewById(R.id.save_button);
        saveButton.setBackgroundColor(ThemeColors.themeColor);
        saveButton.setOnClickListener(new UserNickNameClickListener(this, 1));
        findViewById(R.id.btn_right).setOnClickListener(new UserSettingsClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Everything is read here rather than in onCreate, so values changed while another screen
        // was in front appear when this one resumes.
        nicknameView.setText(LedgerStore.getNickname());
        SharedPreferences sp = context.getSharedPreferences("code", MODE_PRIVATE);
        String code = sp.getString("code", "");
        codeView.setText(code);
        // Account type maps 1 to male, 2 to female, and anything else, such as 0, to unknown;
        // UserSexActivity uses the same 1 and 2 numbering for its selection.
        int accountType = LedgerStore.getAccountType();
        String sexText;
        if (accountType == 1) {

            sexText = "男";
        } else if (accountType == 2) {

            sexText = "女";
        } else {

            sexText = "未知";
        }
        sexView.setText(sexText);
        // vip 1 shows the first ten characters of vipDate followed by an expiry suffix, so vipDate
        // must hold at least ten characters. vip 2 shows an expired prompt and 100 a
        // permanent-member label. vip 0, any other value, or a null currentUser show the sign-up
        // prompt. Only vip 1 and 100 switch the color to amount_in; the rest keep the theme color.
        int statusColor = ThemeColors.themeColor;
        String statusText;
        if (LedgerStore.currentUser != null) {
            if (LedgerStore.currentUser.vip == 1) {
                String expireDate = LedgerStore.currentUser.vipDate.substring(0, 10);
                statusText = expireDate + "到期";
                statusColor = ContextCompat.getColor(context, R.color.amount_in);
            } else if (LedgerStore.currentUser.vip == 0) {
                vipStatusView.setTextColor(ThemeColors.themeColor);
                statusText = "开通免广告，去开通";
            } else if (LedgerStore.currentUser.vip == 2) {
                statusColor = ThemeColors.themeColor;
                statusText = "已过期，开通免广告";
            } else if (LedgerStore.currentUser.vip == 100) {
                statusText = "永久会员";
                statusColor = ContextCompat.getColor(context, R.color.amount_in);
            } else {
                statusText = "开通免广告，去开通";
            }
        } else {
            statusText = "开通免广告，去开通";
        }

        vipStatusView.setText(statusText);
        vipStatusView.setTextColor(statusColor);
        // getMemberCode serves as the avatar URL and must not return null, since equals is called
        // on it. An empty value falls back to the bundled avatar_one drawable, and both paths
        // cache on disk with animation off.
        String avatarUrl = LedgerStore.getMemberCode();
        if (!avatarUrl.equals("")) {
            Glide.with(context).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(avatarView);
        } else {
            Glide.with(context).load(R.drawable.avatar_one).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(avatarView);
        }

        loadBanner();
    }

}
