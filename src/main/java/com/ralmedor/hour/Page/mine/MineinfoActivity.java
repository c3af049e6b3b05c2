/*
 * Shows the signed-in user's profile and handles sign-out and account deletion. onResume fills in
 * the nickname and avatar from XXToken each time the page is shown. Taps lead to the nickname
 * page, a not-supported toast, or a confirmation sheet. Sign-out needs one confirmation and
 * account deletion needs two chained ones. Both end in doLoginout, which blanks and saves the
 * token, resets the selected note ID, clears cached and local database data, reloads it and closes
 * the page.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.assembly.glide.GlideRoundTransform;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.sheetDialog.XXSheetBaseDialog;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXToken;

public class MineinfoActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;

    private LinearLayout btnHeadimg;
    private LinearLayout btnNickname;

    private ImageView headimg;
    private TextView txtnickname;

    private TextView btnLoginOut;
    private TextView btnRegOut;

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, MineinfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);//设置状态栏黑色文字
        setContentView(R.layout.activity_mineinfo);
        // The anonymous callbacks below use these two fields to finish the page, show toasts and
        // start other pages.
        activity = this;
        context = this;
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("我的信息", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        btnHeadimg = (LinearLayout) findViewById(R.id.btnHeadimg);
        btnHeadimg.setOnClickListener(this);
        btnNickname = (LinearLayout) findViewById(R.id.btnNickname);
        btnNickname.setOnClickListener(this);

        headimg = (ImageView) findViewById(R.id.headimg);
        txtnickname = (TextView) findViewById(R.id.txtnickname);

        btnLoginOut = (TextView) findViewById(R.id.btnLoginOut);
        btnLoginOut.setOnClickListener(this);
        btnRegOut = (TextView) findViewById(R.id.btnRegOut);
        btnRegOut.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile is read in onResume rather than onCreate, so returning from the nickname
        // page shows the newly saved name.
        txtnickname.setText(XXToken.getNickname(context));

        String headimgurl = XXToken.getHeadimg(context);
        // An empty stored URL means there is no avatar. The bundled default icon is then loaded
        // with the same caching and rounding transform, so both cases look alike.
        if (!headimgurl.equals("")) {
            Glide.with(context)
                    .load(headimgurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 4)))
                    .into(headimg);
        } else {
            Glide.with(context)
                    .load(R.mipmap.icon_def_headimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 4)))
                    .into(headimg);
        }
    }

    @Override
    public void onClick(View view) {
        // Every view given this listener in onCreate is routed here by id.
        switch (view.getId()) {
            case R.id.btnHeadimg:
                XXToast.showText(context,"暂不支持更换头像");
                break;
            case R.id.btnNickname:
                Router.goNickNamePage(context);
                break;
            case R.id.btnLoginOut:
                doLogoutSheet();
                break;

            case R.id.btnRegOut:
                doRegoutSheet();
                break;
            default:
                break;
        }
    }

    /**
     * Refers to the sign-out sheet only while it is in use. Any choice sets the field back to
     * null, so the next tap builds a fresh dialog.
     */
    XXSheetBaseDialog LoginOutSheet;

    private void doLogoutSheet() {
        // An existing sheet is reused while the field still refers to it, so repeated taps do not
        // stack new dialogs.
        if (LoginOutSheet == null) {
            LoginOutSheet = new XXSheetBaseDialog(this, "确认退出吗?");
            LoginOutSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onClick(int which) {
                    // Only item index 1 goes on to sign out; any other index just closes the
                    // sheet. The field is cleared in both branches.
                    if (which == 1) {
                        LoginOutSheet.dismiss();
                        LoginOutSheet = null;
                        doLoginout(context);
                    } else {
                        LoginOutSheet.dismiss();
                        LoginOutSheet = null;
                    }
                }
            });
        }
        LoginOutSheet.show();
    }

    /**
     * Signs out locally in a fixed order. The token fields are blanked in memory and XXToken.Save
     * persists them. Then the selected note ID is set back to "1", DataLoad's loaded data is
     * dropped and the four local tables are emptied.
     */
    private void doLoginout(Context mcontext) {
        XXToken.getInstance(mcontext).id = "";
        XXToken.getInstance(mcontext).token = "";
        XXToken.getInstance(mcontext).nickname = "";
        XXToken.getInstance(mcontext).headimg = "";
        XXToken.getInstance(mcontext).vip = false;
        XXToken.Save(mcontext);

        XXConfig.setNoteID("1", mcontext);

        DataLoad.deleteAllLoad();

        SqliteHelper helper = new SqliteHelper(mcontext);
        SQLiteDatabase db = helper.getReadableDatabase();
        //清理所有数据
        helper.ClearNote(db);
        helper.ClearAmount(db);
        helper.ClearRecord(db);
        helper.ClearAddSubAmount(db);

        // ReloadData runs on the emptied database while the handle is still open, so the close has
        // to stay after it. The page finishes last.
        DataLoad.ReloadData(mcontext, db);

        db.close();
        activity.finish();
    }


    /**
     * Follows the same pattern as LoginOutSheet: the field is kept only while the sheet is in use
     * and set to null on any choice.
     */
    XXSheetBaseDialog RegOutSheet;
    private void doRegoutSheet() {
        if (RegOutSheet == null) {
            RegOutSheet = new XXSheetBaseDialog(this, "确认申请注销账户吗?");
            RegOutSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onClick(int which) {
                    // Confirming here does not delete anything yet; it opens a second, stronger
                    // confirmation sheet.
                    if (which == 1) {
                        RegOutSheet.dismiss();
                        RegOutSheet = null;
                        doRegoutComSheet();
                    } else {
                        RegOutSheet.dismiss();
                        RegOutSheet = null;
                    }
                }
            });
        }
        RegOutSheet.show();
    }

    XXSheetBaseDialog RegOutComSheet;

    /**
     * This is the second step of account deletion. Confirming item 1 runs the same doLoginout as
     * sign-out.
     */
    private void doRegoutComSheet() {
        if (RegOutComSheet == null) {
            RegOutComSheet = new XXSheetBaseDialog(this, "确认注销该账户的全部资料,不可恢复");
            RegOutComSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        RegOutComSheet.dismiss();
                        RegOutComSheet = null;
                        doLoginout(context);
                    } else {
                        RegOutComSheet.dismiss();
                        RegOutComSheet = null;
                    }
                }
            });
        }
        RegOutComSheet.show();
    }
}
