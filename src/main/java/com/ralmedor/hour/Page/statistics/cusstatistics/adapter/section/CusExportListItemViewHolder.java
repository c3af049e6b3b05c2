/*
 * Holds one export row: four value cells plus an optional info line, which reader fills and then
 * shows or hides.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.adapter.section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

public class CusExportListItemViewHolder extends RecyclerView.ViewHolder {
    TextView txtval1, txtval2, txtval3, txtval4;
    TextView txtinfo;

    public CusExportListItemViewHolder(View itemView) {
        super(itemView);

        txtval1 = itemView.findViewById(R.id.txtval1);
        txtval3 = itemView.findViewById(R.id.txtval3);
        txtval4 = itemView.findViewById(R.id.txtval4);
        txtval2 = itemView.findViewById(R.id.txtval2);
        txtinfo=itemView.findViewById(R.id.txtinfo);
    }

    /**
     * An empty txtin hides the info line with GONE so it takes no space, and any other text is
     * shown. Both branches set the visibility because holders are reused: a detail row's visible
     * note would otherwise stay on a recycled summary row.
     */
    public void reader(String txt1, String txt2, String txt3, String txt4,String txtin) {
        txtval1.setText(txt1);
        txtval2.setText(txt2);
        txtval3.setText(txt3);
        txtval4.setText(txt4);
        if(txtin.equals("")==false)
        {
            txtinfo.setText(txtin);
            txtinfo.setVisibility(View.VISIBLE);
        }
        else
        {
            txtinfo.setVisibility(View.GONE);
        }
    }
}
