/*
 * Handles the Wechat and QZone buttons of ShareDialog. Type 0 shares to Wechat and any other type
 * to QZone. Both use the same text, title, page url and logo image as the QQ share in
 * ShareActionClickListener. Each click builds new ShareParams and attaches a fresh listener whose
 * callbacks are empty.
 */
package share;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.Objects;

public final class ShareClickListener implements View.OnClickListener {
    public final int type;
    public final ShareDialog dialog;

    public ShareClickListener(ShareDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                ShareDialog dialog = this.dialog;
                // requireNonNull throws at once if the listener was built with a null dialog,
                // before any platform is looked up.
                Objects.requireNonNull(dialog);

                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
                shareParams.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
                shareParams.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.ralmedor.hour");
                shareParams.setImageUrl("http://worklog.example/img/logo.png");
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // The listener is set before share() so it is registered when the platform reports
                // back.
                platform.setPlatformActionListener(new WechatShareListener());
                platform.share(shareParams);
                break;
            // Any non-zero type, not only 1, shares to QZone.
            default:
                ShareDialog shareDialog = this.dialog;
                Objects.requireNonNull(shareDialog);

                Platform platform1 = ShareSDK.getPlatform(QZone.NAME);
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
                params.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
                params.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.ralmedor.hour");
                params.setImageUrl("http://worklog.example/img/logo.png");
                params.setShareType(Platform.SHARE_WEBPAGE);
                platform1.setPlatformActionListener(new QZoneShareListener());
                platform1.share(params);
                break;
        }
    }
}
