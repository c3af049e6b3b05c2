/*
 * Restores app-wide state when the process starts and reacts each time the app moves between
 * foreground and background. onCreate picks theme colors from the "skin" preference and rebuilds
 * the saved user from the "XXTOKEN" preferences into LedgerStore.currentUser. It then loads that
 * member's net-load flags and books from SQLite, and asks the server for the book list when the
 * saved book id has no local match. The statistics and ad SDKs start only if the privacy gate or a
 * login allows it. A lifecycle callback counts started activities: going from 0 to 1 runs
 * auto-login, the VIP reminder, the splash restart or hot-start ad, and the upload of records;
 * dropping back to 0 stores the background time in seconds and schedules an ad preload.
 */
package com.ralmedor.hour;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.baidu.mobstat.StatService;
import com.mob.MobSDK;
import com.ralmedor.baselib.R;
import com.ralmedor.hour.Page.HotStartAdActivity;
import com.ralmedor.hour.Page.SplashActivity;

import app.ads3.AdUtils;

import app.book.BookEntry;
import app.book.BookRepository;


import app.util.CommonUtils;

import database.DatabaseHelper;

import app.model2.SyncEvent;
import com.ralmedor.hour.Event.DataEvent;
import com.ralmedor.hour.Event.UserInfoEvent;

import net.jalvovia.RequestParams;

import app.init.InitCheckTask;
import app.init.PrivacyController;

import app.ledger.BookListCallback;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import app.ads2.SplashAdPreloader;

import app.sync.SyncUploader;

import user.PreferenceStore;
import user.ResponseHandler;
import user.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import theme.ThemeColors;

import static theme.ThemeColors.themeColor;
import static theme.ThemeColors.themelightColor;

/**
 * Keeps its own foreground state in the fields below, while the ad decisions share
 * SplashAdPreloader's static fields with other code.
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate and used by every later step and callback. Activities are
     * started from this application context, so those intents need FLAG_ACTIVITY_NEW_TASK.
     */
    public Context appContext;         // 全局 Context
    /**
     * Number of activities that are started but not yet stopped. A change from 0 to 1 means the
     * app came to the foreground, and a change from 1 to 0 means it went to the background.
     */
    public int startedActivityCount = 0;  // Activity 计数器
    public static final int ZERO = 0;
    /**
     * Stays true until the first foreground pass that gets through shouldShowPrompt. While it is
     * true, neither the splash restart nor the hot-start ad can run, so the cold-start activity
     * never triggers either one.
     */
    public boolean firstLaunch = true;  // 标记是否是应用第一次启动

    /**
     * The order of steps matters: currentUser is restored before the member-keyed queries, and
     * books and cachedNote are set before reloadFromDatabase and before the first lifecycle
     * callback reads them.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // An unset preference falls back to 13. Skins 0 to 7 and 13 each have their own color
        // pair, and any other value, such as 9, uses pair 6. The colors are written to static
        // fields in ThemeColors, so every later reader sees this choice.
        int skin = appContext.getSharedPreferences("skin", Context.MODE_PRIVATE).getInt("skin", 13);
        if (skin == 0) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor);
        } else if (skin == 1) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor1);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor1);
        } else if (skin == 2) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor2);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor2);
        } else if (skin == 3) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor3);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor3);
        } else if (skin == 4) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor4);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor4);
        } else if (skin == 5) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor5);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor5);
        } else if (skin == 6) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor6);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor6);
        } else if (skin == 7) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor7);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor7);
        } else if (skin == 13) {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor13);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor13);
        } else {
            themeColor = ContextCompat.getColor(appContext, R.color.themeColor6);
            themelightColor = ContextCompat.getColor(appContext, R.color.themelightColor6);
        }
        // 从本地读取登录用户信息
        UserInfo savedUser = new UserInfo();
        // Missing keys come back as "" or 0. On an install where no one has logged in, this gives
        // a user whose id is "", and the book loading below treats that as logged out.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE);
        savedUser.id = sharedPreferences.getString("id", "");
        savedUser.mobile = sharedPreferences.getString("mobile", "");
        savedUser.nickname = sharedPreferences.getString("nickname", "");
        savedUser.headImg = sharedPreferences.getString("headimg", "");
        savedUser.sex = sharedPreferences.getInt("sex", 0);
        savedUser.token = sharedPreferences.getString("token", "");
        savedUser.isWechat = sharedPreferences.getInt("iswechat", 0);
        savedUser.wechatNickname = sharedPreferences.getString("wechatnickname", "");
        savedUser.wechatHeadImg = sharedPreferences.getString("wechatheadimg", "");
        savedUser.isQq = sharedPreferences.getInt("isqq", 0);
        savedUser.qqNickname = sharedPreferences.getString("qqnickname", "");
        savedUser.qqHeadImg = sharedPreferences.getString("qqheadimg", "");
        savedUser.vip = sharedPreferences.getInt("vip", 0);
        savedUser.vipDate = sharedPreferences.getString("vipdate", "");
        savedUser.musicFlag = sharedPreferences.getInt("musicflag", 0);
        savedUser.simplifyFlag = sharedPreferences.getInt("simplifyflag", 0);
        savedUser.isShowAd = sharedPreferences.getInt("isshowad", 0);
        savedUser.bookId = sharedPreferences.getString("bookid", "");
        savedUser.userGuid = sharedPreferences.getString("userguid", "");
        // Must be stored before the load-flag query, because that query takes its member id from
        // LedgerStore.
        LedgerStore.currentUser = savedUser;

        // 读取当前用户的网络加载标记
        String memberId = LedgerStore.getMemberId();
        // The database and cursor are closed right after the rows are copied, so only the
        // in-memory list lives on.
        SQLiteDatabase loadFlagDb = new LoadFlagDbHelper(appContext).getReadableDatabase();
        // Only load flags for the current member id are read; NetLoadFlagStore.entries is then
        // replaced as a whole, and becomes an empty list when none match.
        Cursor cursor = loadFlagDb.query("netloadflag",
                new String[]{"id", "type", "memberid", "bookid", "sdate", "edate", "y", "m", "timestamp"}, "memberid=?",
                new String[]{memberId}, null, null, null, null);
        ArrayList<LoadFlagRecord> loadFlags = new ArrayList<>();
        while (cursor.moveToNext()) {
            LoadFlagRecord record = new LoadFlagRecord();
            record.id = cursor.getString(cursor.getColumnIndex("id"));
            record.type = cursor.getString(cursor.getColumnIndex("type"));
            record.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
            record.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
            record.startDate = cursor.getString(cursor.getColumnIndex("sdate"));
            record.endDate = cursor.getString(cursor.getColumnIndex("edate"));
            record.year = cursor.getInt(cursor.getColumnIndex("y"));
            record.month = cursor.getInt(cursor.getColumnIndex("m"));
            record.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            loadFlags.add(record);
        }
        cursor.close();
        loadFlagDb.close();
        NetLoadFlagStore.entries = loadFlags;

        // 读取当前用户的账本
        UserInfo loggedUser = LedgerStore.currentUser;
        // A blank id sends control to the else branch, which clears cachedNote and the book list.
        if (loggedUser != null && !loggedUser.id.equals("")) {
            String userId = LedgerStore.currentUser.id;
            SQLiteDatabase noteDb = new DatabaseHelper(appContext).getReadableDatabase();
            // Rows are sorted by sort ascending, then isbase descending, so among books with the
            // same sort value the base book comes first.
            Cursor noteCursor = noteDb.query("note", null, "memberid=?", new String[]{userId}, null, null,
                    "sort asc,isbase desc", null);
            ArrayList<BookEntry> books = new ArrayList<>();
            while (noteCursor.moveToNext()) {
                BookEntry book = new BookEntry();
                book.id = noteCursor.getString(noteCursor.getColumnIndex("id"));
                book.memberId = noteCursor.getString(noteCursor.getColumnIndex("memberid"));
                book.bookType = noteCursor.getInt(noteCursor.getColumnIndex("booktype"));
                book.title = noteCursor.getString(noteCursor.getColumnIndex("title"));
                book.isBase = noteCursor.getInt(noteCursor.getColumnIndex("isbase"));
                book.showType = noteCursor.getInt(noteCursor.getColumnIndex("showtype"));
                book.startDay = noteCursor.getInt(noteCursor.getColumnIndex("startday"));
                book.status = noteCursor.getInt(noteCursor.getColumnIndex("status"));
                book.defHour = noteCursor.getInt(noteCursor.getColumnIndex("defh"));
                book.defMinute = noteCursor.getInt(noteCursor.getColumnIndex("defm"));
                book.defShift = noteCursor.getInt(noteCursor.getColumnIndex("defshift"));
                book.sort = noteCursor.getInt(noteCursor.getColumnIndex("sort"));
                book.addFlag = noteCursor.getInt(noteCursor.getColumnIndex("addflag"));
                book.editFlag = noteCursor.getInt(noteCursor.getColumnIndex("editflag"));
                books.add(book);
            }
            noteCursor.close();
            noteDb.close();
            LedgerStore.books = books;
            // The saved main book id becomes the cached one. The loop then looks for its position
            // in the list just loaded.
            LedgerStore.cachedNote = LedgerStore.currentUser.bookId;
            // Stays -1 when no local book has the saved id. For example, with local books "a" and
            // "b" and a saved id "c", the loop finds nothing and the server fetch runs. An empty
            // saved id also gives -1.
            int index = -1;
            for (int k = 0; k < LedgerStore.books.size(); k++) {
                if (LedgerStore.cachedNote.equals(LedgerStore.books.get(k).id)) {
                    index = k;
                    break;
                }
            }
            // 本地没有当前账本时从服务器获取账本列表
            if (index == -1) {
                // With no matching local book, the book list is fetched from the server (booklist=1
                // only) and BookListCallback stores it.
                ThemeColors.fetchStatistics("", 0, LedgerStore.viewStart, LedgerStore.viewEnd, 1, 0, 0, 0, 0, 0,
                        new BookListCallback(appContext));
            }
        } else {
            // With no logged-in user, book state is emptied so nothing from an earlier member
            // stays in memory.
            LedgerStore.cachedNote = "";
            LedgerStore.books.clear();
        }
        // Runs after both branches, so it sees the book list and cachedNote just set above.
        LedgerStore.reloadFromDatabase(appContext);

        // 许可了用户隐私政策当即启动SDK
        if (SettingsPrefs.isLimited(appContext) || LedgerStore.isLoggedIn()) {
            // If neither condition holds, the SDKs stay off for now. The foreground callback can
            // still submit the MobSDK grant later, once isLimited turns true.
            StatService.init(appContext, "YOUR_BAIDU_APP_KEY", "android");
            //开始数据统计
            StatService.start(appContext);

            MobSDK.submitPolicyGrantResult(new PrivacyController(), true);
            // Records that the privacy grant was submitted. The foreground path checks this flag
            // so it does not submit the grant a second time.
            AdUtils.ready = true;
            // 初始化广告SDK（使用预加载器）
            try {
                // The ad SDK starts only when shouldShowPrompt allows it. InitCheckTask gets this
                // application and runs 2000 ms later on the main looper.
                if(LedgerStore.shouldShowPrompt()) {
                    Log.d("MyApplication", "准备初始化广告SDK");
                    // 初始化广告SDK - 确保在开屏页面之前完成初始化
                    SplashAdPreloader preloader = new SplashAdPreloader();
                    preloader.initAdSdk(appContext);

                    // 延迟执行初始化检查
                    new Handler(Looper.getMainLooper()).postDelayed(new InitCheckTask(this), 2000);
                }
            } catch (Exception e) {
                // 记录错误日志
                android.util.Log.e("MyApplication", "广告SDK初始化异常", e);
                // The flags set below let code that reads SplashAdPreloader see that the SDK is
                // not usable after a failed init.
                e.printStackTrace();
                // 标记SDK初始化失败，确保不会尝试使用失败的SDK
                SplashAdPreloader.sdkInitFailed = true;
                SplashAdPreloader.sdkReady = false;
            }
        }
        // 注册 ActivityLifecycleCallbacks
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Only the started and stopped events are used; the other lifecycle events do nothing.
            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public final void onActivityStarted(Activity activity) {
                // 当有 Activity 开始时，计数器加一
                if (++startedActivityCount == ZERO + 1) {
                    if (LedgerStore.isLoggedIn()) {
                        // 应用回到前台时，自动登录并获取账本列表
                        QueueCallback callback = new QueueCallback() {
                            // The result is cast to JSONObject. A response whose status is false
                            // leaves all state as it was.
                            @Override
                            public void onSuccess(Object result) {
                                // Any parse or cast failure below is logged and not rethrown, so a
                                // partial update can remain: currentUser may already be replaced
                                // when a later step throws.
                                JSONObject jsonObject = (JSONObject) result;

                                try {
                                    boolean status = jsonObject.getBoolean("status");
                                    if (status) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // The parsed user replaces currentUser and is saved
                                        // through PreferenceStore before the book list is
                                        // examined.
                                        UserInfo userInfo = HttpClient.parseUser(data, appContext);
                                        LedgerStore.currentUser = userInfo;

                                        PreferenceStore.saveUserInfo(appContext);

                                        SettingsPrefs.setCode(userInfo.code, appContext);
                                        String mainbookid = userInfo.bookId;
                                        // Book data is acted on only when bookListFlag is 1; the
                                        // user info and UserInfoEvent are updated for any successful
                                        // response.
                                        if (userInfo.bookListFlag == 1) {
                                            NetLoadFlagStore.clearCache(appContext);//清除记录的空日期缓存

                                            // The book list is parsed and saved only when the
                                            // server's main book differs from cachedNote. For
                                            // example, a cached "a" against a server "b" resyncs
                                            // and posts SyncEvent. DataEvent is still posted even
                                            // when the books match.
                                            if (!LedgerStore.cachedNote.equals(mainbookid)) {// 主账本有变化，取服务端的数据
                                                List<BookEntry> books = ThemeColors.parseBookList(data.getJSONArray("booklist"));
                                                LedgerStore.cachedNote = mainbookid;

                                                // The book flag is written only the first time;
                                                // later syncs leave it set.
                                                if (!SettingsPrefs.isBook(appContext)) {
                                                    SettingsPrefs.setBook(true, appContext);//标记
                                                }
                                                //将账本信息同步到本地
                                                BookRepository.syncBooks(books, appContext);
                                                // 通知账本已同步
                                                EventBus.getDefault().post(new SyncEvent());
                                            }
                                            EventBus.getDefault().post(new DataEvent());
                                        }
                                        // 通知更新用户信息
                                        EventBus.getDefault().post(new UserInfoEvent());
                                    }
                                } catch (Exception e) {
                                    // 解析错误，记录日志
                                    Log.e("MyApplication", "自动登录响应解析异常", e);
                                }
                            }

                            @Override
                            public void onFailure(Object data) {
                                // 登录失败
                            }
                        };
                        // The body carries userguid, or "" when there is no user, and the
                        // LoginToken header carries the stored token. ResponseHandler receives the
                        // callback along with both parameter sets.
                        RequestParams params = new RequestParams();
                        UserInfo user = LedgerStore.currentUser;
                        params.put("userguid", user != null ? user.userGuid : "");
                        RequestParams headers = new RequestParams();
                        headers.put("LoginToken", LedgerStore.getToken());
                        HttpClient.post("https://worklog.example/login/loginautobooklist", params, headers,
                                new ResponseHandler(callback, params, headers));
                        // 检查并显示启动广告（当且仅当授权许可后）
                        if (LedgerStore.shouldShowPrompt()) {
                            // 检查是否需要显示VIP提醒
                            boolean showVipDialog = false;
                            if (LedgerStore.shouldShowPrompt()) {
                                // Times here are in milliseconds, and 0 means the reminder was
                                // never recorded. The reminder shows when there is no record or
                                // the last one is older than NetLoadFlagStore.WEEK_MILLIS, for
                                // example eight days ago. This code only reads the time and never
                                // writes it.
                                long lastDialogTime = appContext.getSharedPreferences("vipDialog", 0).getLong("vipdialogtime", 0L);
                                long now = Calendar.getInstance().getTimeInMillis();
                                if (lastDialogTime <= 0L || now - lastDialogTime > NetLoadFlagStore.WEEK_MILLIS.intValue()) {
                                    showVipDialog = true;
                                }
                            }
                            if (showVipDialog) {
                                // The event is a new CommonUtils instance; subscribers to that
                                // type decide what to show.
                                EventBus.getDefault().post(new CommonUtils());
                            }
                            // 已许可隐私政策但尚未提交授权结果时提交
                            if (SettingsPrefs.isLimited(appContext) && !AdUtils.ready) {
                                MobSDK.submitPolicyGrantResult(new PrivacyController(), true);
                                AdUtils.ready = true;
                            }
                            // 只有在返回前台时才显示广告，首次启动时不显示
                            showAd:
                            if (LedgerStore.shouldShowPrompt()) {
                                // 如果不是第一次启动，且后台超过50秒时，从启动屏重新启动
                                if (!firstLaunch) {
                                    boolean shouldRestartFromSplash = false;
                                    // 基于时间判断：如果上次进入后台时间超过50秒，从启动屏重新启动
                                    long lastBackgroundTime = SplashAdPreloader.lastBackgroundTime;
                                    if (lastBackgroundTime != 0) {
                                        long currentTime = System.currentTimeMillis() / 1000;
                                        long timeInterval = currentTime - lastBackgroundTime;
                                        if (timeInterval >= 50) {
                                            shouldRestartFromSplash = true;
                                            android.util.Log.d("NewAdConfig", "后台超过 50 秒，从启动屏重新启动");
                                        }
                                    }
                                    if (shouldRestartFromSplash) {
                                        android.util.Log.d("MyApplication", "后台超过 50 秒，从启动屏重新启动");
                                        // 重新启动闪屏广告页面
                                        Intent splashIntent = new Intent(activity, SplashActivity.class);
                                        // CLEAR_TASK together with NEW_TASK removes the current
                                        // task, so SplashActivity is the only activity left. The
                                        // zero-animation options and overridePendingTransition
                                        // turn off the transitions.
                                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        android.app.ActivityOptions options =
                                                android.app.ActivityOptions.makeCustomAnimation(activity, 0, 0);
                                        activity.startActivity(splashIntent, options.toBundle());
                                        activity.overridePendingTransition(0, 0);
                                        break showAd; // 不再显示热启动广告
                                    }
                                }
                                // 明确排除首次启动的情况
                                if (!firstLaunch && SettingsPrefs.isLimited(appContext) && LedgerStore.shouldShowPrompt()) {
                                    boolean shouldShowAd = false;
                                    // 检查是否是冷启动失败（需要立即显示广告）
                                    if(SplashAdPreloader.coldStartFailed) {
                                        android.util.Log.d("NewAdConfig", "冷启动广告失败，热启动时直接显示广告");
                                        // 重置冷启动失败标志
                                        SplashAdPreloader.coldStartFailed = false;
                                        // 冷启动失败，立即显示广告
                                        shouldShowAd = true;
                                    } else {
                                        // 基于时间判断：如果上次进入后台时间超过30秒，应该显示广告
                                        long lastBackgroundTime = SplashAdPreloader.lastBackgroundTime;
                                        if (lastBackgroundTime != 0) {
                                            long currentTime = System.currentTimeMillis() / 1000;
                                            long timeInterval = currentTime - lastBackgroundTime;
                                            android.util.Log.d("NewAdConfig", "距离上次进入后台时间间隔: " + timeInterval + "秒，广告需要间隔: " + 30 + "秒");
                                            if (timeInterval > 30) {
                                                shouldShowAd = true;
                                                android.util.Log.d("NewAdConfig", "时间间隔足够，应该显示广告");
                                            } else {
                                                android.util.Log.d("NewAdConfig", "时间间隔不足，不显示广告");
                                            }
                                        } else {
                                            // lastBackgroundTime 为 0
                                            android.util.Log.d("NewAdConfig", "首次启动或未记录时间，应该显示广告");
                                            shouldShowAd = true;
                                        }
                                    }
                                    if (shouldShowAd) {
                                        // 检查是否有预加载的广告，直接显示，不需要预加载
                                        if (SplashAdPreloader.splashAd != null) {
                                            android.util.Log.d("MyApplication", "检测到预加载的广告，直接启动HotStartAdActivity");
                                            // 直接启动热启动广告页面显示预加载的广告
                                            Intent splashIntent = new Intent(appContext, HotStartAdActivity.class);
                                            // NEW_TASK is needed because the start comes from the
                                            // application context, not from an activity.
                                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            appContext.startActivity(splashIntent);
                                        } else {
                                            // 没有预加载的广告，先预加载再启动HotStartAdActivity
                                            android.util.Log.d("MyApplication", "没有预加载的广告，先预加载再启动HotStartAdActivity");
                                            SplashAdPreloader.preloadSplashAd(appContext, new SplashAdPreloader.PreloadCallback() {
                                                @Override
                                                public void onPreloadSuccess() {
                                                    android.util.Log.d("MyApplication", "预加载成功，启动HotStartAdActivity");
                                                    Intent splashIntent = new Intent(appContext, HotStartAdActivity.class);
                                                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    appContext.startActivity(splashIntent);
                                                }

                                                @Override
                                                public void onPreloadFailed() {
                                                    android.util.Log.d("MyApplication", "预加载失败，启动HotStartAdActivity（将重新加载广告）");
                                                    Intent splashIntent = new Intent(appContext, HotStartAdActivity.class);
                                                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    appContext.startActivity(splashIntent);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            // 标记首次启动已完成
                            if (firstLaunch) {
                                firstLaunch = false;
                            }
                        }
                        // 新账目记录上传
                        if (LedgerStore.isLoggedIn()) {
                            try {
                                SyncUploader.uploadUnsynced(appContext, new NoOpQueueCallback());
                            } catch (Exception ignored) {}
                        }
                    }
                }
            }

            @Override
            public final void onActivityResumed(Activity activity) {}

            @Override
            public final void onActivityPaused(Activity activity) {}

            @Override
            public final void onActivityStopped(Activity activity) {
                // 当有 Activity 停止时，计数器减一
                if (--startedActivityCount == ZERO && LedgerStore.shouldShowPrompt()) {

                    long currentTime = System.currentTimeMillis() / 1000;
                    // 进入后台：设置后台时间
                    if (LedgerStore.shouldShowPrompt()) {
                        // Stored in seconds, the same unit the foreground path compares against 50
                        // and 30.
                        SplashAdPreloader.lastBackgroundTime = currentTime;
                        Log.d("NewAdConfig", "设置进入后台时间: " + currentTime);
                        // 进入后台后延迟500ms预加载开屏广告
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // 使用SplashAdPreloader预加载广告
                                        SplashAdPreloader.preloadSplashAd(appContext, null);
                                    }
                                },
                                500
                        );
                    }

                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
