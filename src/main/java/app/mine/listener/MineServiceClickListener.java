/*
 * Dispatches a click on one service entry of the profile fragment by its fixed index. Index 0
 * posts a StatisticsEvent on the default EventBus. Index 1 clears the cached load flags and shows
 * a toast. Both run only for a logged-in user and otherwise show login. Index 2 opens this app's
 * market page, 3 and 4 open pages, and any other index tries the WeChat customer-service chat.
 */
package app.mine.listener;

import org.greenrobot.eventbus.EventBus;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.hour.Page.mine.MineFragment;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;

import app.loadflag.NetLoadFlagStore;

import app.model2.StatisticsEvent;

public final class MineServiceClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public final int index;

  public MineServiceClickListener(MineFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public final void onClick(View view) {
    switch (this.index) {
      default:
        {
          IWXAPI api = WXAPIFactory.createWXAPI(fragment.context, "");
          // Customer-service chat needs a minimum supported WeChat API level.
          if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "";
            req.url = "";
            api.sendReq(req);
          }
          // When the level check fails, the click ends here without any message to the user.
          break;
        }
      case 4:
        HttpClient.openContactPage(fragment.context);
        break;
      case 3:
        HttpClient.openServicePage(fragment.context);
        break;
      case 2:
        {
          // Open this app's page in the app market.
          Uri uri = Uri.parse("market://details?id=" + fragment.context.getPackageName());
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          // NEW_TASK lets the market open in its own task. If no installed app handles the market
          // scheme, startActivity throws ActivityNotFoundException, which is caught below and
          // turned into a toast instead of a crash.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            fragment.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            fragment.showToast("未找到应用市场，请稍后再试");
          }
          break;
        }
      case 0:
        if (LedgerStore.isLoggedIn()) {
          EventBus.getDefault().post(new StatisticsEvent());
        } else {
          HttpClient.showLogin(fragment.context);
        }
        break;
      case 1:
        if (LedgerStore.isLoggedIn()) {
          NetLoadFlagStore.clearCache(fragment.context);
          fragment.showToast("\u5df2\u6e05\u7406\u5168\u90e8\u7f13\u5b58");
        } else {
          HttpClient.showLogin(fragment.context);
        }
        break;
    }
  }
}
