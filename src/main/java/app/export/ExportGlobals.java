/*
 * Process-wide static state: the current BookRecords and BookEntry start null, the WageRecord list
 * starts empty, and two boxed Boolean constants are kept.
 */
package app.export;

import app.book.BookEntry;
import app.sync.BookRecords;
import app.wage.WageRecord;

import java.util.ArrayList;
import java.util.List;

public final class ExportGlobals {
    public static BookRecords currentSettings;
    public static BookEntry currentRecord;
    public static List<WageRecord> records = new ArrayList<>();
    public static Boolean trueFlag = Boolean.TRUE;
    public static Boolean falseFlag = Boolean.FALSE;
}
