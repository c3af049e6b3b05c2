/*
 * Static navigation helpers that open app screens from any Context. goLoginPage and goAboutPage
 * open their screens directly. Every other method first checks LXCacheMember.isLogin and sends a
 * logged-out user to the login screen instead. Some screens start from a plain Intent and others
 * through the target's own start method, which for the edit screens also receives the id to edit.
 */
package com.ralmedor.hour;

import android.content.Context;
import android.content.Intent;

import com.littlexiu.lib_shop.view.ShopActivity;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.about.AboutActivity;
import com.ralmedor.hour.page.mine.accountdate.AccountdateActivity;
import com.ralmedor.hour.page.mine.amount.AmountActivity;
import com.ralmedor.hour.page.mine.amount.AmountEditActivity;
import com.ralmedor.hour.page.compute.add.AddSubSelectAddActivity;
import com.ralmedor.hour.page.compute.sub.AddSubSelectSubActivity;
import com.ralmedor.hour.page.mine.MyQuesActivity;
import com.ralmedor.hour.page.mine.cusset.RiliActivity;
import com.ralmedor.hour.page.mine.cusset.SetActivity;
import com.ralmedor.hour.page.mine.cusset.SoundActivity;
import com.ralmedor.hour.page.mine.defaultset.DefaultsetActivity;
import com.ralmedor.hour.page.mine.note.NoteActivity;
import com.ralmedor.hour.page.mine.note.NoteEditActivity;
import com.ralmedor.hour.page.mine.question.QuestionAskActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserNickNameActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserSexActivity;
import com.ralmedor.hour.Page.mine.vip.VipActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;

public class Router {
    //向登录页跳转
    public static void goLoginPage(Context cxt)
    {
        // No login check here, because this is the fallback each guarded method uses when isLogin
        // is false.
        cxt.startActivity(new Intent(cxt, LoginActivity.class));
    }
    //向vip页跳转
    public static void goVipPage(Context cxt)
    {
        // The check runs on every call, so a tap after logging in reaches the VIP screen. The
        // login Intent carries no extra, so the page that was asked for is not passed along.
        if (LXCacheMember.isLogin(cxt)) {
            cxt.startActivity(new Intent(cxt, VipActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向用户信息设置页跳转
    public static void goMineInfoPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            cxt.startActivity(new Intent(cxt, UserActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向默认设置页跳转
    public static void goDefaultSetPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            // Launching is delegated to DefaultsetActivity.start, so any extras or flags that
            // screen needs are set there rather than here.
            DefaultsetActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向笔记管理页跳转
    public static void goNotePage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            NoteActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向编辑笔记跳转
    public static void goEditNotePage(Context cxt,String noteid)
    {
        if (LXCacheMember.isLogin(cxt)) {
            // noteid is forwarded unchanged, and only once the login check passes; for a
            // logged-out user it is dropped.
            NoteEditActivity.start(cxt,noteid);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向回收站页跳转
    public static void goRecyclePage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            // A plain Intent with no flags, so callers should pass an Activity; starting an
            // activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK can make
            // startActivity throw.
            cxt.startActivity(new Intent(cxt, RecycleActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向金额管理页跳转
    public static void goAmountPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            AmountActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向商城页跳转
    public static void goShopPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            // The shop screen comes from the separate lib_shop package but is guarded by this
            // app's login check like the others.
            ShopActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向编辑金额跳转
    public static void goEditAmountPage(Context cxt,String amountid)
    {
        if (LXCacheMember.isLogin(cxt)) {
            // Same pattern as note editing: amountid reaches the edit screen only for a logged-in
            // user.
            AmountEditActivity.start(cxt,amountid);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向账期页跳转
    public static void goAccountdatePage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            AccountdateActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向昵称编辑页跳转
    public static void goNickNamePage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            cxt.startActivity(new Intent(cxt, UserNickNameActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向性别编辑页跳转
    public static void goSexPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            cxt.startActivity(new Intent(cxt, UserSexActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向帮助页跳转
    public static void goQuestionPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            QuestionAskActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向统计列表筛选页跳转
    public static void goCusStatisticsSetPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            cxt.startActivity(new Intent(cxt, StatisticsSetActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }
    //向关于页跳转
    public static void goAboutPage(Context cxt)
    {
        // Like goLoginPage, About is reachable without being logged in.
        cxt.startActivity(new Intent(cxt, AboutActivity.class));
    }
    //向更多设置页跳转
    public static void goSetPage(Context cxt)
    {
        if (LXCacheMember.isLogin(cxt)) {
            SetActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向日历更多设置页跳转
    public static void goSetRiliPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            RiliActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向声音设置页跳转
    public static void goSetSoundPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            SoundActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向导出设置页跳转
    public static void goExportSetPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            // Export settings and export are separate screens, and each one checks login on its
            // own.
            cxt.startActivity(new Intent(cxt, ExportSetActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向导出页跳转
    public static void goExportPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            cxt.startActivity(new Intent(cxt, ExportActivity.class));
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向我的留言页跳转
    public static void goMyQuesPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            MyQuesActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向选择补贴页跳转
    public static void goSelectAddPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            // The add and subtract selection screens are launched independently; neither call
            // passes any data to the screen.
            AddSubSelectAddActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }

    //向选择扣款页跳转
    public static void goSelectSubPage(Context cxt) {
        if (LXCacheMember.isLogin(cxt)) {
            AddSubSelectSubActivity.start(cxt);
        }
        else {
            goLoginPage(cxt);
        }
    }
}
