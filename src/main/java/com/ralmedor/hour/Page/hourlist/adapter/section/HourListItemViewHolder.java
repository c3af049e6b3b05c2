/*
 * Holds one record row of the hour list and fills it from an Adjustment. The constructor looks up
 * every row view, tints the layouts and the state label with the theme colors, and exposes most
 * views under a second name. bindItem resets the visibility of each optional view and shows the
 * tag card that matches the adjustment's type. It then takes the row label from the first record
 * in the given list that the filter accepts and writes a signed amount with two decimals.
 */
package com.ralmedor.hour.Page.hourlist.adapter.section;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;

import app.evrino.EvriNoRecord;
import app.ads3.AdUtils;
import app.asday.Adjustment;
import app.asday.BasicIdFilter;

import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class HourListItemViewHolder extends RecyclerView.ViewHolder{
  /**
   * DEFAULT_TYPE is 0, and bindItem uses it as the amount threshold for the minus sign.
   */
  public static final int DEFAULT_TYPE = 0;

  public RelativeLayout itemLayout;
  public RelativeLayout itemLayoutAlt;

  public RelativeLayout dayLayout;
  public RelativeLayout amountLayout;

  public CardView tagCard;
  public CardView tagCardAlt;
  public TextView categoryText;
  public TextView noteText;
  public CardView extraCard;
  public TextView timeText;

  public CardView checkCard;
  public CardView stateCard;
  public TextView stateText;
  public CardView iconCard;
  public TextView amountText;
  public TextView remarkText;
  public TextView statusText;

  public CardView llPre;
  public CardView llDone;
  public CardView llNursing;
  public TextView tvItem;
  public CardView llNightShift;
  public TextView tvNightShift;
  public TextView tvSum;
  public CardView llDetail;
  public TextView tvHour;
  public CardView tvMaoHao;
  public TextView tvBefore;
  public TextView llDescription;
  public TextView tvDescription;

  public HourListItemViewHolder(View rootView) {
    super(rootView);

    itemLayout = (RelativeLayout)rootView.findViewById(R.id.head_middle_layout);
    itemLayoutAlt = (RelativeLayout)rootView.findViewById(R.id.head_bottom_layout);
    itemLayout.setBackgroundColor(ThemeColors.themeColor);
    itemLayoutAlt.setBackgroundColor(ThemeColors.themeColor);

    RelativeLayout iconLayout = (RelativeLayout)rootView.findViewById(R.id.action_layout);
    // The action area gets the lighter theme color, unlike the other layouts, which get
    // themeColor.
    iconLayout.setBackgroundColor(ThemeColors.themelightColor);

    TextView initText = (TextView)rootView.findViewById(R.id.state_init_view);
    initText.setTextColor(ThemeColors.themeColor);

    dayLayout = (RelativeLayout)rootView.findViewById(R.id.item_day_layout);
    amountLayout = (RelativeLayout)rootView.findViewById(R.id.item_amount_layout);
    dayLayout.setBackgroundColor(ThemeColors.themeColor);
    amountLayout.setBackgroundColor(ThemeColors.themeColor);

    tagCard = (CardView) rootView.findViewById(R.id.card_view_tag3);
    tagCardAlt = (CardView) rootView.findViewById(R.id.card_view_tag4);

    categoryText = (TextView)rootView.findViewById(R.id.item_text);
    noteText = (TextView)rootView.findViewById(R.id.item_note_text);
    extraCard = (CardView) rootView.findViewById(R.id.card_view_extra);
    timeText = (TextView)rootView.findViewById(R.id.item_time_text);

    checkCard = (CardView) rootView.findViewById(R.id.card_view_left2);
    stateCard = (CardView) rootView.findViewById(R.id.card_view_left);
    stateText = (TextView)rootView.findViewById(R.id.text_income_card);
    iconCard = (CardView) rootView.findViewById(R.id.card_view_mid);
    amountText = (TextView)rootView.findViewById(R.id.text_expense_card);
    remarkText = (TextView)rootView.findViewById(R.id.text_mid);
    statusText = (TextView)rootView.findViewById(R.id.text_right);

    // A record row uses the same views under the names the adapter binds them by.
    llPre = tagCard;
    llDone = tagCardAlt;
    llNursing = checkCard;
    tvItem = categoryText;
    llNightShift = extraCard;
    tvNightShift = timeText;
    tvSum = amountText;
    llDetail = stateCard;
    tvHour = stateText;
    tvMaoHao = iconCard;
    tvBefore = statusText;
    llDescription = remarkText;
    tvDescription = noteText;
  }

  /**
   * data supplies the type and amount, and list is searched for the first EvriNoRecord that the
   * BasicIdFilter accepts; that record's title becomes the row label.
   */
  public final void bindItem(Adjustment data, List<EvriNoRecord> list) {
    // Every optional view is reset on each bind because a recycled holder keeps the visibility set
    // for its previous row; only the amount and the category stay shown.
    noteText.setVisibility(View.GONE);
    extraCard.setVisibility(View.GONE);

    checkCard.setVisibility(View.GONE);
    stateCard.setVisibility(View.GONE);
    stateText.setVisibility(View.GONE);
    iconCard.setVisibility(View.GONE);
    remarkText.setVisibility(View.GONE);
    statusText.setVisibility(View.GONE);

    amountText.setVisibility(View.VISIBLE);
    categoryText.setVisibility(View.VISIBLE);

    // Type 1 shows tagCard and type 2 shows tagCardAlt. Any other type hides both cards.
    if (data.type == 1) {
      tagCard.setVisibility(View.VISIBLE);
      tagCardAlt.setVisibility(View.GONE);
    } else if (data.type == 2) {
      tagCard.setVisibility(View.GONE);
      tagCardAlt.setVisibility(View.VISIBLE);
    } else {
      tagCard.setVisibility(View.GONE);
      tagCardAlt.setVisibility(View.GONE);
    }

    // When nothing matches, adjustItem is null and the label is cleared below instead of failing.
    EvriNoRecord adjustItem = list.stream()
            .filter(new BasicIdFilter(data, 4))
            .findFirst().orElse(null);
    // amounts are stored in cents
    double amount = AdUtils.multiplyDecimal(data.amount, 0.01).doubleValue();

    if (adjustItem != null) {
      String showName = adjustItem.title;
      categoryText.setText(showName);
    } else {
      // Setting an empty string clears the title left by a row bound earlier to this holder.
      categoryText.setText("");
    }

    // #0.00 always prints at least one integer digit and exactly two decimals, so a scaled 0.5
    // prints as 0.50 and 12 prints as 12.00.
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    String number = decimalFormat.format(amount);
    // Only type 2 with a positive amount gets a leading minus: type 2 with 1500 prints -¥15.00,
    // type 1 with 1500 prints ¥15.00, and type 2 with 0 prints ¥0.00.
    amountText.setText((data.type == 2 && data.amount > DEFAULT_TYPE ? "-" : "") + "¥" + number);
  }
}
