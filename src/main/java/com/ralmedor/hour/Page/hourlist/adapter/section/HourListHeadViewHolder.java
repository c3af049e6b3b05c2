/*
 * Holds the views of the hour list's header row. The constructor finds the three stacked layouts,
 * the title and subtitle, three card and text pairs, and the summary layout. It then paints the
 * layouts and the subtitle with the theme color. Each view is also published under a second field
 * name, so code that binds either name writes to the same view.
 */
package com.ralmedor.hour.Page.hourlist.adapter.section;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;

import com.ralmedor.hour.R;

public class HourListHeadViewHolder extends RecyclerView.ViewHolder {
  public RelativeLayout topLayout;
  public RelativeLayout middleLayout;
  public RelativeLayout bottomLayout;

  public LinearLayout summaryLayout;

  public TextView titleText;
  public TextView subtitleText;

  public CardView incomeCard;
  public TextView incomeText;
  public CardView expenseCard;
  public TextView expenseText;
  public CardView balanceCard;
  public TextView balanceText;

  public TextView tvDate;
  public TextView tvWeekday;
  public CardView llTextWorkTripet;
  public TextView tvNumberWorkTripet;
  public RelativeLayout tvHint;
  public TextView tvNumberMoneyTriplet;
  public RelativeLayout llRelaxed;
  public TextView tvMaybe;
  public LinearLayout llTextView;

  public HourListHeadViewHolder(View rootView) {
    super(rootView);

    topLayout = (RelativeLayout)rootView.findViewById(R.id.head_top_layout);
    middleLayout = (RelativeLayout)rootView.findViewById(R.id.head_middle_layout);
    bottomLayout = (RelativeLayout)rootView.findViewById(R.id.head_bottom_layout);
    // ThemeColors.themeColor is read once per holder. A holder made before that value changes keeps
    // the old color until it is recreated.
    topLayout.setBackgroundColor(ThemeColors.themeColor);
    middleLayout.setBackgroundColor(ThemeColors.themeColor);
    bottomLayout.setBackgroundColor(ThemeColors.themeColor);

    // titleText keeps the color it has in the layout; only the subtitle is tinted below.
    titleText = (TextView) rootView.findViewById(R.id.head_title_text);

    subtitleText = (TextView)rootView.findViewById(R.id.subtitle_date_text);
    subtitleText.setTextColor(ThemeColors.themeColor);

    // The left, middle and right cards are each paired by id with one text field.
    incomeCard = (CardView)rootView.findViewById(R.id.card_view_left);
    incomeText = (TextView)rootView.findViewById(R.id.text_income_card);
    expenseCard = (CardView)rootView.findViewById(R.id.card_view_mid);
    expenseText = (TextView)rootView.findViewById(R.id.text_expense_card);
    balanceCard = (CardView)rootView.findViewById(R.id.card_view_right);
    balanceText = (TextView)rootView.findViewById(R.id.text_balance_card);

    // summaryLayout is reached as llTextView too, so changes made through either field affect the
    // same layout.
    summaryLayout = (LinearLayout) rootView.findViewById(R.id.card_summary_layout);

    // The adapter binds the same views under these names.
    tvDate = titleText;
    tvWeekday = subtitleText;
    llTextWorkTripet = incomeCard;
    tvNumberWorkTripet = incomeText;
    // tvHint and llRelaxed are layouts, not text views, so they only take layout properties such
    // as background and visibility.
    tvHint = bottomLayout;
    tvNumberMoneyTriplet = balanceText;
    llRelaxed = middleLayout;
    tvMaybe = expenseText;
    llTextView = summaryLayout;
  }
}
