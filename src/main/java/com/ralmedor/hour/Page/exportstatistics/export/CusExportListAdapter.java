/*
 * Lays out an export table in three fixed sections, in order: by type, by shift and by date. Each
 * section has a header row with four column captions, followed by one row per ShareContent in the
 * matching list. Footers are turned off for every section. Every row passes the entry's title,
 * subtitle, content and url as its four cells. Only date rows also pass the entry's tag as a fifth
 * value.
 */
package com.ralmedor.hour.Page.exportstatistics.export;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.export.ShareContent;

import com.ralmedor.baselib.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.statistics.cusstatistics.adapter.section.CusExportListFooterViewHolder;
import com.ralmedor.hour.page.statistics.cusstatistics.adapter.section.CusExportListHeadViewHolder;
import com.ralmedor.hour.page.statistics.cusstatistics.adapter.section.CusExportListItemViewHolder;

import java.util.List;

public class CusExportListAdapter extends SectionedRecyclerViewAdapter {

    public Context context;
    public List<ShareContent> typeItems;
    public List<ShareContent> shiftItems;
    public List<ShareContent> dateItems;

    /**
     * All three lists must be non-null, because their sizes and elements are read directly
     * whenever the table is laid out or bound.
     */
    public CusExportListAdapter(Context context, List<ShareContent> typeItems, List<ShareContent> shiftItems, List<ShareContent> dateItems) {
        this.context = context;
        this.typeItems = typeItems;
        this.shiftItems = shiftItems;
        this.dateItems = dateItems;
    }

    @Override
    public int getSectionCount() {
        // This count must stay in step with the section branches below. The sections are 0 = type,
        // 1 = shift and 2 = date.
        return 3;
    }

    @Override
    public int getSectionItemCount(int section) {
        if (section == 0) {
            return typeItems.size();
        }
        if (section == 1) {
            return shiftItems.size();
        }
        if (section == 2) {
            return dateItems.size();
        }
        // Any section index outside 0 to 2 reports no items.
        return 0;

    }

    @Override
    public boolean hasFooter(int section) {
        // Returns false for every section, so no section draws a footer.
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.cus_export_list_head_item, parent, false);
        return new CusExportListHeadViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.cus_export_list_footer, parent, false);
        return new CusExportListFooterViewHolder(v);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.cus_export_list_item, parent, false);
        return new CusExportListItemViewHolder(v);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        CusExportListHeadViewHolder h = (CusExportListHeadViewHolder) holder;
        if (section == 0) {
            // The type columns are type, duration, hourly wage in yuan and amount.
            h.render("类型", "时长", "时薪(元)", "金额");
        }
        if (section == 1) {
            // The shift columns are shift, count, duration and amount.
            h.render("班次", "次数", "时长", "金额");
        }
        if (section == 2) {
            // The date columns are date, shift, duration and amount.
            h.render("日期", "班次", "时长", "金额");
        }

    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        CusExportListFooterViewHolder h = (CusExportListFooterViewHolder) holder;
    }

    /**
     * Here position is the index within the section, not within the whole list. For example, the
     * first date row is read as dateItems.get(0).
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        CusExportListItemViewHolder h = (CusExportListItemViewHolder) holder;
        if (section == 0) {
            // The four fields fill the four columns of the header. The fifth argument is left
            // empty for type rows.
            h.reader(typeItems.get(position).title, typeItems.get(position).subtitle, typeItems.get(position).content, typeItems.get(position).url, "");
        }
        if (section == 1) {
            h.reader(shiftItems.get(position).title, shiftItems.get(position).subtitle, shiftItems.get(position).content, shiftItems.get(position).url, "");
        }
        if (section == 2) {
            // Date rows are the only ones that supply the entry's tag as the fifth value.
            h.reader(dateItems.get(position).title, dateItems.get(position).subtitle, dateItems.get(position).content, dateItems.get(position).url, dateItems.get(position).tag);
        }
    }

    /**
     * A new LayoutInflater lookup is made from the stored context on every call rather than
     * cached, so the context must stay valid while rows are being created.
     */
    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }
}
