/*
 * Dispatches a click on one option entry of the profile fragment by its fixed index. Index 5 opens
 * help, indices 4, 1 and 0 open pages through HttpClient, 3 opens the app market, 2 shows a share
 * dialog, and any other value opens the about screen. None of these branches checks login. The
 * default branch is written before cases 1 and 0, but a switch matches by value, and every branch
 * ends in break, so that order changes nothing.
 */
package app.mine.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ads3.AdUtils;

import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.mine.about.AboutActivity;
import com.ralmedor.hour.Page.mine.help.HelpActivity;

import adapter.gdt.HttpClient;

import share.ShareDialog;

public final class MineOptionClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public final int index;

  public MineOptionClickListener(MineFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 5:
        {
          Context context = fragment.context;
          context.startActivity(new Intent(context, HelpActivity.class));
          break;
        }
      case 4:
        HttpClient.openInfoPage(fragment.context);
        break;
      case 3:
        AdUtils.openAppMarket(fragment.context,"");
        break;
      case 2:
        {
          // Replace a dialog that is still held with a new share dialog.
          Dialog dialog = fragment.shareDialog;
          if (dialog != null) {
            dialog.dismiss();
            fragment.shareDialog = null;
          }
          (fragment.shareDialog = new ShareDialog(fragment.context)).show();
          break;
        }
      default:
        {
          Context context = fragment.context;
          context.startActivity(new Intent(context, AboutActivity.class));
          break;
        }
      case 1:
        HttpClient.openDetailPage(fragment.context);
        break;
      case 0:
        HttpClient.openOptionPage(fragment.context);
        break;
    }
  }
}
