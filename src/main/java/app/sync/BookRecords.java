package app.sync;

import app.evrino.EvriNoRecord;
import app.telvimex.MonthRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one book for one period (startDate to endDate): the days, newest first, the month
 * items by type (1 allowance, 2 deduction, 3 basic wage, 4 to 6 other deductions) and the basic
 * day items by type (1 addition, 2 deduction).
 */
public final class BookRecords {
    public String startDate = "";
    public String endDate = "";
    public List<DayGroup> days = new ArrayList<>();
    public List<MonthRecord> monthlyAllowances = new ArrayList<>();
    public List<MonthRecord> monthlyDeductions = new ArrayList<>();
    public List<MonthRecord> basicWages = new ArrayList<>();
    public List<MonthRecord> otherDeductions = new ArrayList<>();
    public List<EvriNoRecord> addItems = new ArrayList<>();
    public List<EvriNoRecord> subItems = new ArrayList<>();
}
