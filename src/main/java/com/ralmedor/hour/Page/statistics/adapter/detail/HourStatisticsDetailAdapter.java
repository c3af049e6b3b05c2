/*
 * Supplies a sectioned wage breakdown list for the statistics screen from a BookRecords summary
 * and an hour-income figure. The seven sections are basic items, daily allowances, daily
 * deductions, monthly allowances, monthly deductions, three fixed other items, and a final section
 * whose header shows the empty layout. rebuildData first turns the summary's daily item
 * definitions and per-day adjustments into per-item totals. The bind methods then format record
 * amounts, stored in hundredths, as ¥ with two decimals, prefix positive deductions with '-', and
 * mask the text when amounts are hidden. Taps are routed to listener objects that receive this
 * adapter and an integer code.
 */
package com.ralmedor.hour.Page.statistics.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.evrino.EvriNoRecord;
import app.asday.Adjustment;
import app.asday.BasicIdFilter;
import app.asday.RecordMatchFilter;
import app.action.BookMoveListener;
import app.util.CommonUtils;
import app.click.ItemClickListener;
import ledger.LedgerFilters;
import app.ledger.SettingsPrefs;
import app.statistics.listeners.DayTipClickListener;
import app.statistics.listeners.DetailActionClickListener;
import app.statistics.listeners.DetailClickListener;
import app.telvimex.MonthRecord;
import share.ShareActionClickListener;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.util.AdParamLog;
import theme.ThemeColors;
import app.ads3.AdUtils;

import com.ralmedor.baselib.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Page.statistics.adapter.detail.section.HourStatisticsDetailFooterViewHolder;
import com.ralmedor.hour.Page.statistics.adapter.detail.section.HourStatisticsDetailHeadViewHolder;
import com.ralmedor.hour.Page.statistics.adapter.detail.section.HourStatisticsDetailItemViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class HourStatisticsDetailAdapter extends SectionedRecyclerViewAdapter {
    /**
     * Typed by DetailCallback; not assigned or called in this class.
     */
    public HourStatisticsDetailAdapter.DetailCallback listener;
    public Context context = null;
    public BookRecords summary = null;
    /**
     * Shown as is with two decimals, unlike record amounts, which are scaled by 0.01.
     */
    public double hourIncome = 0.0;
    /**
     * Built by rebuildData. Each list holds one EvriNoRecord copy per daily item, with its
     * amount summed over all days.
     */
    public ArrayList dailyAllowances = new ArrayList<>();
    public ArrayList dailyDeductions = new ArrayList<>();

    /**
     * rebuildData runs here so the daily lists are ready before the list first asks for item
     * counts; if summary is replaced later, the daily lists keep the old totals until rebuildData
     * runs again.
     */
    public HourStatisticsDetailAdapter(Context ctx, double hourIncome, BookRecords data) {
        this.context = ctx;
        this.hourIncome = hourIncome;
        this.summary = data;
        rebuildData();
    }

    @Override
    public final int getSectionCount() {
        // Sections 0 to 5 carry totals; section 6 has no items and shows only a header.
        return 7;
    }

    @Override
    public final int getSectionItemCount(int section) {
        // With a null summary, sections 1 to 4 report no items, while sections 0 and 5 still show
        // their fixed 2 and 3 rows with default amounts; any section past 5 reports none.
        if (section == 0) {
            return 2;
        }
        if (section == 1) {
            if (this.summary != null) {
                return this.dailyAllowances.size();
            }
        } else if (section == 2) {
            if (this.summary != null) {
                return this.dailyDeductions.size();
            }
        } else if (section == 3) {
            if (this.summary != null) {
                return this.summary.monthlyAllowances.size();
            }
        } else if (section == 4) {
            if (this.summary != null) {
                return this.summary.monthlyDeductions.size();
            }
        } else {
            if (section != 5) return 0;
            return 3;
        }
        return 0;
    }

    @Override
    public final boolean hasFooter(int section) {
        // Only the four allowance and deduction sections get an add/set footer.
        return section == 1 || section == 2 || section == 3 || section == 4;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = this.getInflater().inflate(R.layout.statistics_detail_item, parent, false);
        return new HourStatisticsDetailItemViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = this.getInflater().inflate(R.layout.statistics_detail_item_footer, parent, false);
        return new HourStatisticsDetailFooterViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = this.getInflater().inflate(R.layout.statistics_detail_item_header, parent, false);
        return new HourStatisticsDetailHeadViewHolder(view);
    }

    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HourStatisticsDetailHeadViewHolder viewHolder = (HourStatisticsDetailHeadViewHolder) holder;
        // Section 6 hides the content layout and shows the empty one instead of a total.
        if (section < 6) {
            if (section == 0) {
                // The basic header starts from hourIncome and passes the running value through
                // CommonUtils.computeRatio with each basic wage amount and the 0.01 scale.
                double income = this.hourIncome;
                if (this.summary != null) {
                    for (MonthRecord record : this.summary.basicWages) {
                        income = CommonUtils.computeRatio(record.amount, 0.01, income);
                    }
                }
                viewHolder.bind("基本项目", false, maskAmount(AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(income)).toString()));
            } else if (section == 1) {
                // Sums the per-item totals built by rebuildData; for example items of 1250 and 300
                // give 1550, shown as ¥15.50.
                int total = 0;
                Iterator iter = this.dailyAllowances.iterator();
                while (iter.hasNext()) {
                    total += ((EvriNoRecord) iter.next()).amount;
                }
                viewHolder.bind("补贴(日)", true, maskAmount(AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(total, 0.01).doubleValue())).toString()));
            } else if (section == 2) {
                int total = 0;
                Iterator iter = this.dailyDeductions.iterator();
                while (iter.hasNext()) {
                    total += ((EvriNoRecord) iter.next()).amount;
                }
                // The minus sign is added only for a positive total; a zero total reads ¥0.00.
                viewHolder.bind("扣款(日)", true, maskAmount((total > 0 ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(total, 0.01).doubleValue())));
            } else if (section == 3) {
                // Monthly totals come straight from the summary lists, not from rebuilt copies.
                int total = 0;
                if (this.summary != null) {
                    total = 0;
                    Iterator<MonthRecord> iter = this.summary.monthlyAllowances.iterator();
                    while (iter.hasNext()) {
                        total += iter.next().amount;
                    }
                }
                viewHolder.bind("补贴(月)", false, maskAmount(AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(total, 0.01).doubleValue())).toString()));
            } else if (section == 4) {
                int total = 0;
                if (this.summary != null) {
                    total = 0;
                    Iterator<MonthRecord> iter = this.summary.monthlyDeductions.iterator();
                    while (iter.hasNext()) {
                        total += iter.next().amount;
                    }
                }
                viewHolder.bind("扣款(月)", false, maskAmount((total > 0 ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(total, 0.01).doubleValue())));
            } else if (section == 5) {
                int total = 0;
                if (this.summary != null) {
                    total = 0;
                    // Only item types 4, 5 and 6 count towards the other items total
                    for (MonthRecord record : this.summary.otherDeductions) {
                        int type = record.type;
                        if (type != 4 && type != 5 && type != 6) {
                            continue;
                        }
                        total += record.amount;
                    }
                }
                viewHolder.bind("其他项目", false, maskAmount((total > 0 ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(total, 0.01).doubleValue())));
            }
        } else {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
        }
        // Both header buttons are wired for every section, including the empty one; the preview
        // listener is told which section was tapped.
        viewHolder.itemView.findViewById(R.id.btn_import).setOnClickListener(new DetailActionClickListener(this, 0));
        viewHolder.itemView.findViewById(R.id.btn_preview).setOnClickListener(new DayTipClickListener(this, section, 0));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int index) {
        // Rows start highlighted, with an arrow and a bottom divider, and each branch switches off
        // what it does not show; highlight picks the theme colour over grey for the top divider.
        boolean highlight = true;
        boolean showArrow = true;
        boolean showBottomDivider = true;
        HourStatisticsDetailItemViewHolder viewHolder = (HourStatisticsDetailItemViewHolder) holder;
        // These defaults stay when the summary is null or, in section 5, when no record matches.
        String amountText = "¥0.00";
        String label = "";
        if (section != 0) {
            if (section == 1) {
                label = ((EvriNoRecord) this.dailyAllowances.get(index)).title;
                amountText = AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(((EvriNoRecord) this.dailyAllowances.get(index)).amount, 0.01).doubleValue())).toString();
                showArrow = false;
            } else if (section == 2) {
                label = ((EvriNoRecord) this.dailyDeductions.get(index)).title;
                // Daily deduction rows get neither highlight nor arrow, while monthly deduction
                // rows keep their arrow.
                long amount = ((EvriNoRecord) this.dailyDeductions.get(index)).amount;
                amountText = (amount > 0L ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(amount, 0.01).doubleValue());
                highlight = false;
                showArrow = false;
            } else if (section == 3) {
                if (this.summary != null) {
                    label = this.summary.monthlyAllowances.get(index).title;
                    amountText = AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(this.summary.monthlyAllowances.get(index).amount, 0.01).doubleValue())).toString();
                }
            } else if (section == 4) {
                if (this.summary != null) {
                    label = this.summary.monthlyDeductions.get(index).title;
                    amountText = (this.summary.monthlyDeductions.get(index).amount > 0L ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(this.summary.monthlyDeductions.get(index).amount, 0.01).doubleValue());
                }
                highlight = false;
            } else if (section == 5) {
                if (index == 0) {
                    if (this.summary != null) {
                        // Takes the first other-item record accepted by the LedgerFilters
                        // predicate for this row; without one the row keeps ¥0.00.
                        MonthRecord match = this.summary.otherDeductions.stream().filter(LedgerFilters.SOCIAL_SECURITY).findFirst().orElse(null);
                        if (match != null) {
                            amountText = (match.amount > 0L ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(match.amount, 0.01).doubleValue());
                        }
                    }
                    label = "社保";
                    highlight = false;
                } else if (index == 1) {
                    if (this.summary != null) {
                        MonthRecord match = this.summary.otherDeductions.stream().filter(LedgerFilters.HOUSING_FUND).findFirst().orElse(null);
                        if (match != null) {
                            amountText = (match.amount > 0L ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(match.amount, 0.01).doubleValue());
                        }
                    }
                    label = "公积金";
                    highlight = false;
                } else if (index == 2) {
                    if (this.summary != null) {
                        MonthRecord match = this.summary.otherDeductions.stream().filter(LedgerFilters.INCOME_TAX).findFirst().orElse(null);
                        if (match != null) {
                            amountText = (match.amount > 0L ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(match.amount, 0.01).doubleValue());
                        }
                    }
                    label = "个人所得税";
                    highlight = false;
                    // The last row of section 5 drops its bottom divider, as the hour-income row
                    // does in section 0.
                    showBottomDivider = false;
                } else {
                    highlight = false;
                    showArrow = false;
                    showBottomDivider = false;
                }
            } else {
                highlight = false;
                showArrow = false;
                showBottomDivider = false;
            }
        } else if (index == 0) {
            // Sums basic wage amounts in a long; for example a total of 300000 is shown as
            // ¥3000.00.
            long total = 0L;
            if (this.summary != null) {
                for (MonthRecord record : this.summary.basicWages) {
                    total += record.amount;
                }
            }
            amountText = AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(total, 0.01).doubleValue())).toString();
            label = "基本工资";
        } else if (index == 1) {
            amountText = AdParamLog.builder("¥").append(new DecimalFormat("#0.00").format(this.hourIncome)).toString();
            label = "工时收入";
            showArrow = false;
            showBottomDivider = false;
        } else {
            highlight = false;
            showArrow = false;
            showBottomDivider = false;
        }

        viewHolder.titleView.setText(label);
        viewHolder.countView.setText(this.maskAmount(amountText));
        viewHolder.topDivider.setBackgroundColor(highlight ? ThemeColors.themeColor : ContextCompat.getColor(this.context, R.color.tan_gray));
        viewHolder.arrowIcon.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        viewHolder.bottomDivider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
        // The first condition groups as (section 0, index 1) or any row in sections 1 or 2, so the
        // hour-income row and all daily rows share ItemClickListener with section, index and code
        // 1.
        if (section == 0 && index == 1 || section == 1 || section == 2) {
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, section, index, 1));
        } else if (section == 0 && index == 0) {
            viewHolder.itemView.setOnClickListener(new DetailActionClickListener(this, 1));
        } else if (section == 5 && index == 0) {
            viewHolder.itemView.setOnClickListener(new DetailClickListener(this, 0));
        } else if (section == 5 && index == 1) {
            viewHolder.itemView.setOnClickListener(new ShareActionClickListener(this, 6));
        } else if (section == 5 && index == 2) {
            viewHolder.itemView.setOnClickListener(new DetailActionClickListener(this, 2));
        } else if (section == 3) {
            viewHolder.itemView.setOnClickListener(new DayTipClickListener(this, index, 1));
        } else if (section == 4) {
            viewHolder.itemView.setOnClickListener(new BookMoveListener(this, index, 3));
        }
    }

    @Override
    public final void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        HourStatisticsDetailFooterViewHolder viewHolder = (HourStatisticsDetailFooterViewHolder) holder;
        if (section == 1) {
            viewHolder.setFooterText("添加/设置补贴(日)");
        } else if (section == 2) {
            viewHolder.setFooterText("添加/设置扣款(日)");
        } else if (section == 3) {
            viewHolder.setFooterText("添加/设置补贴(月)");
        } else if (section == 4) {
            viewHolder.setFooterText("添加/设置扣款(月)");
        }
        // Daily footers share DetailActionClickListener code 3 and monthly footers
        // DetailClickListener code 1; other sections never get a footer since hasFooter rejects
        // them.
        if (section != 1 && section != 2) {
            if (section == 3 || section == 4) {
                viewHolder.itemView.setOnClickListener(new DetailClickListener(this, 1));
            }
        } else {
            viewHolder.itemView.setOnClickListener(new DetailActionClickListener(this, 3));
        }
    }

    // Builds zeroed copies of the daily items, then sums each day's amounts into them
    public final void rebuildData() {
        // Both lists are emptied first so repeated calls do not append duplicates.
        if (this.dailyAllowances.size() > 0) this.dailyAllowances.clear();
        if (this.dailyDeductions.size() > 0) this.dailyDeductions.clear();

        if (this.summary != null) {
            // Copies are fresh objects, so the summing below leaves the summary's own item records
            // unchanged, and list order follows addItems.
            for (EvriNoRecord record : this.summary.addItems) {
                EvriNoRecord copy = new EvriNoRecord();
                copy.id = record.id;
                copy.title = record.title;
                copy.amount = 0L;
                this.dailyAllowances.add(copy);
            }

            for (EvriNoRecord record : this.summary.subItems) {
                EvriNoRecord copy = new EvriNoRecord();
                copy.id = record.id;
                copy.title = record.title;
                copy.amount = 0L;
                this.dailyDeductions.add(copy);
            }

            for (DayGroup group : this.summary.days) {
                for (Adjustment adjustment : group.additions) {
                    // Each addition goes to the first copy accepted by BasicIdFilter; an
                    // adjustment with no matching copy is dropped. For example two days each
                    // adding 500 to one item leave that copy at 1000.
                    EvriNoRecord match = (EvriNoRecord) this.dailyAllowances.stream().filter(new BasicIdFilter(adjustment, 5)).findFirst().orElse(null);
                    if (match != null) {
                        match.amount += adjustment.amount;
                    }
                }

                for (Adjustment adjustment : group.deductions) {
                    // Deductions are matched with RecordMatchFilter instead, but summed the same
                    // way.
                    EvriNoRecord match = (EvriNoRecord) this.dailyDeductions.stream().filter(new RecordMatchFilter(adjustment, 7)).findFirst().orElse(null);
                    if (match != null) {
                        match.amount += adjustment.amount;
                    }
                }
            }
        }

    }

    public final LayoutInflater getInflater() {
        // Looked up from the stored context on each view creation.
        return LayoutInflater.from(this.context);
    }

    public final String maskAmount(String v) {
        // Replaces the whole text, sign and currency included, with **** when the hide-amount
        // setting is on.
        return SettingsPrefs.isHideAmount(this.context) ? "****" : v;
    }

    /**
     * Declares a category-key click and an entry-menu callback; neither is invoked in this class.
     */
    public interface DetailCallback {
        void onCategoryClick(String key);

        void onEntryMenu(MonthRecord record);
    }
}
