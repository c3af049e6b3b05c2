/*
 * Fills the first sheet of an existing spreadsheet file with a timesheet report and writes it back
 * to the same path. exportReport lays the report out from top to bottom: a two-row summary, a
 * shift-type block, a shift-count block, a per-entry detail block and a merged footer, with a
 * blank row before each later block. Every cell goes through addLabel. The static header and value
 * formats are shared by all calls and must be set before exportReport runs. I/O, read and write
 * errors are printed rather than thrown.
 */
package app.export2;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import app.export.ShareContent;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public final class TimesheetExporter {
    public static WritableFont headerFont;
    /**
     * headerStyle marks labels and totals and valueStyle marks data cells; they are passed to
     * every Label as given.
     */
    public static WritableCellFormat headerStyle;
    public static WritableFont valueFont;
    public static WritableCellFormat valueStyle;

    /**
     * Each list must hold only ShareContent items; any other type throws ClassCastException, which
     * is not caught here, though the finally block still closes what was opened.
     */
    public static void exportReport(String ledgerName, String startDate, String endDate, String totalIncome, String hourlyIncome, String workDuration, List shiftSummaries, List detailSummaries, List entrysData, String filePath) {
        FileInputStream fileInputStream = null;
        WritableWorkbook writableBook = null;
        try {
            new WorkbookSettings().setEncoding("UTF-8");
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            // The existing file is read and written back in place.
            Workbook sourceBook = Workbook.getWorkbook(fileInputStream);
            writableBook = Workbook.createWorkbook(new File(filePath), sourceBook);
            WritableSheet sheet = writableBook.getSheet(0);
            int i = 0;
            // Rows 1 and 2 each hold three label/value pairs across columns 0 to 5; rows 0 and 3
            // keep what the source sheet had.
            addLabel(0, 1, "账本名称", headerStyle, sheet);
            addLabel(1, 1, ledgerName, valueStyle, sheet);
            addLabel(2, 1, "开始日期", headerStyle, sheet);
            addLabel(3, 1, startDate, valueStyle, sheet);
            addLabel(4, 1, "结束日期", headerStyle, sheet);
            addLabel(5, 1, endDate, valueStyle, sheet);
            addLabel(0, 2, "总收入", headerStyle, sheet);
            addLabel(1, 2, totalIncome, valueStyle, sheet);
            addLabel(2, 2, "工时收入", headerStyle, sheet);
            addLabel(3, 2, hourlyIncome, valueStyle, sheet);
            addLabel(4, 2, "工作时长", headerStyle, sheet);
            addLabel(5, 2, workDuration, valueStyle, sheet);
            addLabel(0, 4, "类型", headerStyle, sheet);
            addLabel(1, 4, "时长", headerStyle, sheet);
            addLabel(2, 4, "时薪(元)", headerStyle, sheet);
            addLabel(3, 4, "金额(元)", headerStyle, sheet);
            // The last row of this block is the total and uses the header style.
            for (int i2 = 0; i2 < shiftSummaries.size(); i2++) {
                // Data rows start at 5, under the header on row 4; with 3 items they fill rows 5
                // to 7 and the third gets the total style.
                addLabel(0, 5 + i2, ((ShareContent) shiftSummaries.get(i2)).title, i2 == shiftSummaries.size() - 1 ? headerStyle : valueStyle, sheet);
                addLabel(1, 5 + i2, ((ShareContent) shiftSummaries.get(i2)).subtitle, i2 == shiftSummaries.size() - 1 ? headerStyle : valueStyle, sheet);
                addLabel(2, 5 + i2, ((ShareContent) shiftSummaries.get(i2)).content, i2 == shiftSummaries.size() - 1 ? headerStyle : valueStyle, sheet);
                addLabel(3, i2 + 5, ((ShareContent) shiftSummaries.get(i2)).url, i2 == shiftSummaries.size() - 1 ? headerStyle : valueStyle, sheet);
            }
            // Leaves one blank row: with 3 shift items row 8 stays blank and this header goes on
            // row 9; with an empty list it lands on row 6.
            int size = shiftSummaries.size() + 5 + 1;
            addLabel(0, size, "班次", headerStyle, sheet);
            addLabel(1, size, "次数", headerStyle, sheet);
            addLabel(2, size, "时长", headerStyle, sheet);
            addLabel(3, size, "金额(元)", headerStyle, sheet);
            int i3 = size + 1;
            // Uses the counter i declared earlier, one row per item; afterwards i3 is the first
            // row past the block.
            while (true) {
                if (i >= detailSummaries.size()) {
                    break;
                }
                addLabel(0, i3, ((ShareContent) detailSummaries.get(i)).title, valueStyle, sheet);
                addLabel(1, i3, ((ShareContent) detailSummaries.get(i)).subtitle, valueStyle, sheet);
                addLabel(2, i3, ((ShareContent) detailSummaries.get(i)).content, valueStyle, sheet);
                addLabel(3, i3, ((ShareContent) detailSummaries.get(i)).url, valueStyle, sheet);
                i3++;
                i++;
            }
            // Another blank row: with 2 detail items on rows 10 and 11, i3 is 12 and this header
            // sits on row 13.
            int i4 = i3 + 1;
            addLabel(0, i4, "日期", headerStyle, sheet);
            addLabel(1, i4, "班次", headerStyle, sheet);
            addLabel(2, i4, "工时名称", headerStyle, sheet);
            addLabel(3, i4, "时长", headerStyle, sheet);
            addLabel(4, i4, "金额(元)", headerStyle, sheet);
            addLabel(5, i4, "备注", headerStyle, sheet);
            int i5 = i4 + 1;
            for (int i6 = 0; i6 < entrysData.size(); i6++) {
                // Dots become dashes, so a.b.c is written as a-b-c. Columns differ from the
                // summary blocks: note goes to column 2 and tag to column 5.
                addLabel(0, i5 + i6, ((ShareContent) entrysData.get(i6)).title.replace(".", "-"), valueStyle, sheet);
                addLabel(1, i5 + i6, ((ShareContent) entrysData.get(i6)).subtitle, valueStyle, sheet);
                addLabel(2, i5 + i6, ((ShareContent) entrysData.get(i6)).note, valueStyle, sheet);
                addLabel(3, i5 + i6, ((ShareContent) entrysData.get(i6)).content, valueStyle, sheet);
                addLabel(4, i5 + i6, ((ShareContent) entrysData.get(i6)).url, valueStyle, sheet);
                addLabel(5, i5 + i6, ((ShareContent) entrysData.get(i6)).tag, valueStyle, sheet);
            }
            // Entries from row 14, 4 of them, fill rows 14 to 17 and put the footer on row 19; the
            // text sits in the leftmost merged cell.
            int footerRow = i5 + entrysData.size() + 1;
            sheet.mergeCells(0, footerRow, 5, footerRow);
            addLabel(0, footerRow, "数据来源【轻松记工时App】", headerStyle, sheet);
            // Cells reach the file only here; an earlier exception skips this and goes straight to
            // the catch.
            writableBook.write();
            sourceBook.close();
        } catch (IOException | BiffException | WriteException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing the workbook still lets the stream
            // close.
            if (writableBook != null) {
                try {
                    writableBook.close();
                } catch (IOException | WriteException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * jxl's Label takes the column before the row; a WriteException propagates to exportReport's
     * catch.
     */
    private static void addLabel(int column, int row, String text, WritableCellFormat format, WritableSheet sheet) throws WriteException {
        sheet.addCell(new Label(column, row, text, format));
    }
}
