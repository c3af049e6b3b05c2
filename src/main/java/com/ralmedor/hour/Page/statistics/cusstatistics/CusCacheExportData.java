/*
 * Holds, in static fields shared across the process, the note, per-day detail, amount list and two
 * flags that CusExportSetActivity.loadListData fills just before it calls Router.goExportPage.
 */
package com.ralmedor.hour.page.statistics.cusstatistics;

import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;

import java.util.ArrayList;
import java.util.List;

public class CusCacheExportData {
    public static DetailModel dataSource = null;//数据源
    public static List<AmountModel> amountSource = new ArrayList<>();//数据源
    public static NoteModel notemodel;
    public static Boolean iscus = true;
    public static Boolean islookad = false;


}
