package com.ralmedor.hour;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import server.HourServer;

/** Shared by the tests: the server stand-in on a free loopback port, and waiting for callbacks. */
public final class TestSupport {
    private static HourServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once per test JVM and points the app's requests at it. */
    public static synchronized HourServer server() {
        if (server == null) {
            try {
                server = HourServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("hour.baseUrl", server.baseUrl());
        return server;
    }

    /** A precondition: signs a new member in by SMS code through LoginActivity; returns the mobile number. */
    public static String signIn() {
        HourServer stand = server();
        app.ledger.LedgerStore.currentUser = null;
        app.ledger.LedgerStore.cachedNote = "";
        app.ledger.LedgerStore.books.clear();
        String mobile = "139" + String.format("%08d", new java.util.Random().nextInt(100_000_000));
        com.ralmedor.hour.Page.login.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.ralmedor.hour.Page.login.LoginActivity.class).setup().get();
        login.userEdit.setText(mobile);
        login.findViewById(R.id.button_getcode).performClick();
        idleUntil(() -> stand.codeFor(mobile) != null);
        login.passEdit.setText(stand.codeFor(mobile));
        login.findViewById(R.id.button_login).performClick();
        idleUntil(app.ledger.LedgerStore::isLoggedIn);
        settle();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return mobile;
    }

    /** A user saved by an earlier run (XXTOKEN), nickname 小王, with the book b-ID (工地账本) in SQLite. */
    public static void savedUser(String id, int showAd, int vip) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("XXTOKEN", android.content.Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("token", "tok-" + id).putString("nickname", "小王")
                .putString("bookid", "b-" + id).putString("userguid", "g-" + id)
                .putInt("isshowad", showAd).putInt("vip", vip).commit();
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("id", "b-" + id);
        v.put("memberid", id);
        v.put("booktype", 0);
        v.put("title", "工地账本");
        v.put("isbase", 1);
        v.put("showtype", 0);
        v.put("startday", 1);
        v.put("status", 0);
        v.put("defh", 8);
        v.put("defm", 0);
        v.put("defshift", 0);
        v.put("sort", 0);
        v.put("addflag", 1);
        v.put("editflag", 1);
        android.database.sqlite.SQLiteDatabase db = new database.DatabaseHelper(app).getWritableDatabase();
        db.insert("note", null, v);
        db.close();
    }

    /** The first column of the first row of a query on the app's SQLite database, as a number. */
    public static int count(String sql, String... args) {
        String value = text(sql, args);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** The first column of the first row of a query on the app's SQLite database, or null without a row. */
    public static String text(String sql, String... args) {
        android.database.sqlite.SQLiteDatabase db =
                new database.DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request of the app's shared client is queued, running or answered unseen. */
    public static void settle() {
        okhttp3.Dispatcher calls = app.net.SharedHttpClient.client.dispatcher();
        do {
            idleUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Taps a view as a user would, scrolled into view first: it must be shown, have a size and lie (partly) on the screen. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen)) {
            throw new AssertionError("not visible to tap: "
                    + (view.getId() == View.NO_ID ? view : view.getResources().getResourceEntryName(view.getId())));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a window's root view to target/NAME.png (for looking at a screen; needs GraphicsMode NATIVE). */
    public static File shot(View root, String name) throws java.io.IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
