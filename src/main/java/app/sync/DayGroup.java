package app.sync;

import app.asday.Adjustment;
import l3.BudgetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a period: its hour records and its day additions (type 1) and deductions (type 2).
 * addAdjustments and subAdjustments hold every row of the day; additions and deductions are the
 * shown ones, filtered from them by the pages.
 */
public final class DayGroup {
    public String date = "";
    public List<BudgetItem> items = new ArrayList<>();
    public List<Adjustment> addAdjustments = new ArrayList<>();
    public List<Adjustment> subAdjustments = new ArrayList<>();
    public List<Adjustment> additions = new ArrayList<>();
    public List<Adjustment> deductions = new ArrayList<>();
}
