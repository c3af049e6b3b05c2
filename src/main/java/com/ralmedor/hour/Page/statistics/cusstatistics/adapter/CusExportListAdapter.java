/*
 * Shows three export tables in one sectioned RecyclerView: section 0 from alllist, section 1 from
 * banlist and section 2 from detaillist. The base adapter asks for the section count, each
 * section's row count and the holders, and each section gets a header row with four column titles
 * followed by one item row per model, with no footers. Every list must be non-null whenever counts
 * are queried.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmedor.baselib.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.statistics.cusstatistics.adapter.section.CusExportListFooterViewHolder;
import com.ralmedor.hour.page.statistics.cusstatistics.adapter.section.CusExportListHeadViewHolder;
import com.ralmedor.hour.page.statistics.cusstatistics.adapter.section.CusExportListItemViewHolder;

import java.util.List;

public class CusExportListAdapter extends SectionedRecyclerViewAdapter<CusExportListHeadViewHolder, CusExportListItemViewHolder,
        CusExportListFooterViewHolder> {
    private List<CusExportModel> alllist;
    private List<CusExportModel> banlist;
    private List<CusExportModel> detaillist;

    protected Context context;

    /**
     * The context is kept only to get a LayoutInflater when holders are created, and the lists are
     * held by reference rather than copied.
     */
    public CusExportListAdapter(Context context, List<CusExportModel> alllist, List<CusExportModel> banlist, List<CusExportModel> detaillist) {
        this.context = context;
        this.alllist = alllist;
        this.banlist = banlist;
        this.detaillist = detaillist;
    }

    /**
     * Only swaps the list references. Nothing here notifies the RecyclerView, so the rows change
     * once the caller triggers a refresh.
     */
    public void SetData(List<CusExportModel> alllist, List<CusExportModel> banlist, List<CusExportModel> detaillist) {
        this.alllist = alllist;
        this.banlist = banlist;
        this.detaillist = detaillist;
    }

    @Override
    public int getSectionCount() {
        // Fixed at three to match the three lists.
        return 3;
    }

    @Override
    public int getSectionItemCount(int section) {
        // Maps section 0, 1 and 2 to the sizes of alllist, banlist and detaillist, and any other
        // index to zero rows.
        if (section == 0) {
            return alllist.size();
        } else if (section == 1) {
            return banlist.size();
        } else if (section == 2) {
            return detaillist.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean hasFooter(int section) {
        // Footers are off for every section, so the empty bindFooterViewHolder has nothing to
        // fill.
        return false;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public CusExportListHeadViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.view_cusstatistics_head, parent, false);
        return new CusExportListHeadViewHolder(view);
    }

    @Override
    public CusExportListFooterViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.view_cusstatistics_foot, parent, false);
        return new CusExportListFooterViewHolder(view);
    }

    @Override
    public CusExportListItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.view_cusstatistics_item, parent, false);
        return new CusExportListItemViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(CusExportListHeadViewHolder holder, int section) {
        // Column titles differ per section and line up with str1 to str4 of that section's rows.
        if (section == 0) {
            holder.render("类型", "时长", "时薪(元)", "金额");
        } else if (section == 1) {
            holder.render("班次", "次数", "时长", "金额");
        } else if (section == 2) {
            holder.render("日期", "班次", "时长", "金额");
        }
    }

    @Override
    public void bindFooterViewHolder(CusExportListFooterViewHolder holder, int section) {

    }

    @Override
    public void bindItemViewHolder(CusExportListItemViewHolder holder, int section, int position) {
        // The position is counted within the section, so it indexes that section's list directly.
        // Only detail rows pass str5, and the others pass an empty string so the item holder hides
        // its info line.
        if (section == 0) {
            holder.reader(alllist.get(position).str1, alllist.get(position).str2, alllist.get(position).str3, alllist.get(position).str4, "");
        } else if (section == 1) {
            holder.reader(banlist.get(position).str1, banlist.get(position).str2, banlist.get(position).str3, banlist.get(position).str4, "");
        } else if (section == 2) {
            holder.reader(detaillist.get(position).str1, detaillist.get(position).str2, detaillist.get(position).str3, detaillist.get(position).str4, detaillist.get(position).str5);
        }
    }
}
