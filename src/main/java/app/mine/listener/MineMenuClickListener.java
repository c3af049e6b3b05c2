/*
 * Handles a click on one entry of the profile fragment's menu, chosen by the index fixed at
 * construction. Indices 0 and 4, and any value outside 0 to 4, open an activity only for a
 * logged-in user and otherwise show the login screen. Indices 1 to 3 open pages or the app market
 * with no login check. The fragment's context is read at click time, not at construction.
 */
package app.mine.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ads3.AdUtils;

import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;
import com.ralmedor.hour.Page.mine.set.SettingActivity;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;

public final class MineMenuClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  /**
   * Position of the entry: 0 opens the recycle screen, 4 the default-book screen, and any other
   * value outside 1 to 3, such as -1 or 7, falls to the settings screen.
   */
  public final int index;

  public MineMenuClickListener(MineFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 4:
        {
          Context context = fragment.context;
          if (LedgerStore.isLoggedIn()) {
            context.startActivity(new Intent(context, BookSetDefaultActivity.class));
          } else {
            HttpClient.showLogin(context);
          }
          break;
        }
      case 3:
        HttpClient.openServicePage(fragment.context);
        break;
      case 2:
        AdUtils.openAppMarket(fragment.context,"");
        break;
      case 1:
        HttpClient.openMenuPage(fragment.context);
        break;
      case 0:
        {
          Context context = fragment.context;
          if (LedgerStore.isLoggedIn()) {
            context.startActivity(new Intent(context, RecycleActivity.class));
          } else {
            HttpClient.showLogin(context);
          }
          break;
        }
      default:
        {
          Context context = fragment.context;
          if (LedgerStore.isLoggedIn()) {
            context.startActivity(new Intent(context, SettingActivity.class));
          } else {
            HttpClient.showLogin(context);
          }
          break;
        }
    }
  }
}
