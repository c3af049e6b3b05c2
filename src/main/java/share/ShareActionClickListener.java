/*
 * One click listener class serves several unrelated screens. The int type given at construction
 * decides how target is cast and what happens, so each type must be paired with the matching
 * target class or the cast throws ClassCastException. Type 0 shares the app page to QQ from
 * ShareDialog. Types 1 and 2 save nickname and sex locally, then post them. Type 3 opens the
 * paid-use agreement page, 4 cancels a WaitPayDialog and 5 updates DeleteWageDialog. Any other
 * value reports a category click from HourStatisticsDetailAdapter.
 */
package share;

import com.ralmedor.hour.R;

import android.view.View;

import adapter.gdt.HttpClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserNickNameActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserSexActivity;
import com.ralmedor.hour.Page.mine.vip.VipActivity;
import com.ralmedor.hour.Page.mine.wage.DeleteWageDialog;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import java.util.Objects;

import net.jalvovia.RequestParams;

import user.NicknameUpdateCallback;
import user.PreferenceStore;
import user.SexUpdateCallback;
import user.UserInfo;

import ui.callbacks.PageActionListener;

import vip.pay.WaitPayDialog;

public final class ShareActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ShareActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                ShareDialog dialog = (ShareDialog) this.target;
                Objects.requireNonNull(dialog);

                // Share params are built fresh on each click, and SHARE_WEBPAGE shares the url as
                // a web page using the title, text and image set here.
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                Platform.ShareParams shareParams = new Platform.ShareParams();

                shareParams.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
                shareParams.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
                shareParams.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.ralmedor.hour");
                shareParams.setImageUrl("http://worklog.example/img/logo.png");
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // The listener is attached before share() so it is in place when the result comes
                // back.
                platform.setPlatformActionListener(new QqShareListener());
                platform.share(shareParams);
                break;
            case 1:
                UserNickNameActivity nickNameActivity = (UserNickNameActivity) this.target;
                // Because of trim, input made only of spaces counts as empty and produces the
                // prompt toast.
                String name = nickNameActivity.nickNameInput.getText().toString().trim();

                if (!name.equals("")) {
                    // The local copy is updated and persisted first, whatever the later request
                    // does. With no current user, only the flag and the request happen.
                    UserInfo user1 = LedgerStore.currentUser;
                    if (user1 != null) {
                        user1.nickname = name;
                        PreferenceStore.save(nickNameActivity.context);
                    }

                    SettingsPrefs.setNickname(false, nickNameActivity.context);
                    BasicActivity activity = nickNameActivity.context;

                    String id = LedgerStore.getMemberId();
                    // With no member id nothing is sent, but the screen still closes.
                    if (!id.equals("")) {
                        RequestParams nicknameParams = new RequestParams();

                        nicknameParams.put("id", id);
                        nicknameParams.put("nickname", name);
                        // The same params object goes to NicknameUpdateCallback, so the callback
                        // sees the id and nickname that were posted.
                        HttpClient.post("http://worklog.example/member/nickname", nicknameParams, null, new NicknameUpdateCallback(activity, nicknameParams));
                    }

                    nickNameActivity.activity.finish();
                } else {
                    nickNameActivity.showToast("请输入昵称");
                }
                break;
            case 2:
                UserSexActivity sexActivity = (UserSexActivity) this.target;

                // The chosen sex is compared with getAccountType(). When they are equal nothing is
                // saved or sent, and the screen only closes.
                if (sexActivity.sex != LedgerStore.getAccountType()) {
                    UserInfo user = LedgerStore.currentUser;
                    if (user != null) {
                        user.sex = sexActivity.sex;
                        PreferenceStore.save(sexActivity.context);
                    }

                    SettingsPrefs.setSex(false, sexActivity.context);
                    int sex = sexActivity.sex;
                    BasicActivity activity1 = sexActivity.context;
                    String id1 = LedgerStore.getMemberId();

                    if (!id1.equals("")) {
                        RequestParams sexParams = new RequestParams();

                        sexParams.put("id", id1);
                        // The sex value is sent as its decimal string, for example 1 becomes "1".
                        sexParams.put("sex", String.valueOf(sex));
                        HttpClient.post("http://worklog.example/member/sex", sexParams, null, new SexUpdateCallback(activity1, sexParams));
                    }
                    sexActivity.activity.finish();
                } else {
                    sexActivity.activity.finish();
                }
                break;
            case 3:
                VipActivity vipActivity = (VipActivity) this.target;
                int mode1 = VipActivity.defaultValue;

                // Opens the in-app web view, starting from the VipActivity's context, with the
                // paid-use agreement as its title.
                WebViewActivity.start(vipActivity.context, "用户付费协议", "http://worklog.example/fufeixieyi.html");
                break;
            case 4:
                WaitPayDialog payDialog = (WaitPayDialog) this.target;
                WaitPayDialog.DismissListener listener = payDialog.closeListener;

                // Nothing happens when no close listener is set. Otherwise the listener must also
                // be a PageActionListener, since onCancel is reached through that cast.
                if (listener != null) {
                    ((PageActionListener) listener).onCancel();
                }
                break;
            case 5:
                DeleteWageDialog wageDialog = (DeleteWageDialog) this.target;
                // Sets position to 2 and shows oneImage checked and allImage unchecked, so the
                // images match the stored position.
                wageDialog.position = 2;
                wageDialog.allImage.setImageResource(R.mipmap.hour_check_no);
                wageDialog.oneImage.setImageResource(R.mipmap.hour_check_yes);
                break;
            default:
                // Any type other than 0 to 5 lands here, so target must then be a
                // HourStatisticsDetailAdapter.
                HourStatisticsDetailAdapter adapter = (HourStatisticsDetailAdapter) this.target;
                HourStatisticsDetailAdapter.DetailCallback callback = adapter.listener;

                // With no listener the click is ignored. Otherwise it reports the fixed key
                // "gongjijin" through the DetailListener cast.
                if (callback != null) {
                    ((DetailListener) callback).onCategoryClick("gongjijin");
                }
                break;
        }
    }
}
