/*
 * Holds the four title cells of a section header and fills them with the column names chosen by
 * the export adapter.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.adapter.section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

public class CusExportListHeadViewHolder extends RecyclerView.ViewHolder {
    TextView txttitle1, txttitle2, txttitle3, txttitle4;

    public CusExportListHeadViewHolder(View itemView) {
        super(itemView);
        txttitle1 = itemView.findViewById(R.id.txttitle1);
        txttitle2 = itemView.findViewById(R.id.txttitle2);
        txttitle3 = itemView.findViewById(R.id.txttitle3);
        txttitle4 = itemView.findViewById(R.id.txttitle4);
    }

    /**
     * Every call sets all four cells, so a recycled header never keeps titles from another
     * section.
     */
    public void render(String txt1, String txt2, String txt3, String txt4) {
        txttitle1.setText(txt1);
        txttitle2.setText(txt2);
        txttitle3.setText(txt3);
        txttitle4.setText(txt4);
    }
}
