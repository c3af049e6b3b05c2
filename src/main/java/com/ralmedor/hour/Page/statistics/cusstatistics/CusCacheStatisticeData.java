/*
 * Holds a note, a per-day detail model, an amount list and two flags in static fields shared
 * across the process, starting with no detail, an empty list, iscus true and islookad false.
 */
package com.ralmedor.hour.page.statistics.cusstatistics;

import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;

import java.util.ArrayList;
import java.util.List;

public class CusCacheStatisticeData {
    public static DetailModel dataSource = null;//数据源
    public static List<AmountModel> amountSource = new ArrayList<>();//数据源
    public static NoteModel notemodel;
    public static Boolean iscus = true;
    public static Boolean islookad = false;


}
