package app.export2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.export.ShareContent;

import java.io.File;
import java.util.Arrays;

import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimesheetExporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** J26/J27: the report lands in the .xls the export page created, below its title row. */
    @Test
    public void exportReportWritesTheStatisticsIntoTheSheet() throws Exception {
        TimesheetExporter.headerFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
        TimesheetExporter.headerStyle = new WritableCellFormat(TimesheetExporter.headerFont);
        TimesheetExporter.valueFont = new WritableFont(WritableFont.ARIAL, 12);
        TimesheetExporter.valueStyle = new WritableCellFormat(TimesheetExporter.valueFont);
        File file = tmp.newFile("data.xls");
        WritableWorkbook first = Workbook.createWorkbook(file);
        WritableSheet title = first.createSheet("sheet1", 0);
        title.addCell(new Label(0, 0, "轻松记工时-数据", TimesheetExporter.headerStyle));
        first.write();
        first.close();

        TimesheetExporter.exportReport("工地A", "2026-11-01", "2026-11-30", "¥1250.5", "¥1000.5", "40.5H",
                Arrays.asList(new ShareContent("白班", "40.5 H", "¥24.7", "¥1000.5"), new ShareContent("总计", "40.5 H", "-", "¥1250.5")),
                Arrays.asList(new ShareContent("早班", "3", "24 H", "¥600")),
                Arrays.asList(new ShareContent("11.02", "白班", "8 H", "¥200", "迟到", "早班")),
                file.getPath());

        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        assertEquals("sheet1", sheet.getName());
        assertEquals("轻松记工时-数据", sheet.getCell(0, 0).getContents());
        assertEquals("账本名称", sheet.getCell(0, 1).getContents());
        assertEquals("工地A", sheet.getCell(1, 1).getContents());
        assertEquals("2026-11-30", sheet.getCell(5, 1).getContents());
        assertEquals("¥1250.5", sheet.getCell(1, 2).getContents());
        assertEquals("40.5H", sheet.getCell(5, 2).getContents());
        assertEquals("时薪(元)", sheet.getCell(2, 4).getContents());
        assertEquals("白班", sheet.getCell(0, 5).getContents());
        assertEquals("¥1000.5", sheet.getCell(3, 5).getContents());
        assertEquals("总计", sheet.getCell(0, 6).getContents());
        // one blank row, then the shift block
        assertEquals("班次", sheet.getCell(0, 8).getContents());
        assertEquals("早班", sheet.getCell(0, 9).getContents());
        assertEquals("¥600", sheet.getCell(3, 9).getContents());
        // one blank row, then the entries: dots in the date become hyphens, note goes to column 1
        assertEquals("日期", sheet.getCell(0, 11).getContents());
        assertEquals("11-02", sheet.getCell(0, 12).getContents());
        assertEquals("早班", sheet.getCell(1, 12).getContents());
        assertEquals("白班", sheet.getCell(2, 12).getContents());
        assertEquals("迟到", sheet.getCell(5, 12).getContents());
        assertEquals("数据来源【轻松记工时App】", sheet.getCell(0, 14).getContents());
        boolean footerMerged = false;
        for (Range r : sheet.getMergedCells()) {
            footerMerged |= r.getTopLeft().getRow() == 14 && r.getBottomRight().getColumn() == 5;
        }
        assertTrue(footerMerged);
        book.close();
    }
}
