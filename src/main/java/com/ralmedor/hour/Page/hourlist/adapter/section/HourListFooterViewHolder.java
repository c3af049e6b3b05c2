/*
 * Holds the views of the hour list's footer row. The constructor looks up the footer views and
 * tints the action label and the footer text with ThemeColors.themeColor, which it reads once when
 * the holder is built.
 */
package com.ralmedor.hour.Page.hourlist.adapter.section;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;

import com.ralmedor.hour.R;

public class HourListFooterViewHolder extends RecyclerView.ViewHolder {
  public TextView footerText;
  public TextView tvCount;
  public HourListFooterViewHolder(View rootView) {
    super(rootView);
    LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.footer_home_fab_layout);
    TextView fabText = (TextView)rootView.findViewById(R.id.footer_fab_text);
    fabText.setTextColor(ThemeColors.themeColor);
    LinearLayout footerLayout = (LinearLayout)rootView.findViewById(R.id.footer_layout);
    footerText = (TextView)rootView.findViewById(R.id.footer_text);
    footerText.setTextColor(ThemeColors.themeColor);
    // tvCount is the same TextView as footerText, so setting either one changes a single view.
    tvCount = footerText;
  }
}
