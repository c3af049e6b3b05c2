/*
 * Builds a spreadsheet export in two passes over one file using the jxl library. initExcel creates
 * the file with a single sheet holding a merged title row. writeObjListToExcel then parses that
 * file, makes a writable copy at the same path and fills sheet 0 with a summary block, a type
 * table, a shift table, a detail table and a merged footer. Both methods use the static cell
 * formats built by format(), which only initExcel calls, so writeObjListToExcel expects initExcel
 * to have run first in the same process. Errors are printed and swallowed, so callers get no
 * signal of failure.
 */
package com.ralmedor.hour.excel;

import android.content.Context;

import com.ralmedor.hour.page.statistics.cusstatistics.adapter.CusExportModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * All shared state is the four static format fields below; they are rebuilt on each initExcel call
 * and reused by every later write.
 */
public class ExcelUtil {

    private static WritableFont titlefont; //字体
    /**
     * Bold, centred Arial 12, used for captions, table headers, the totals row of the type table
     * and the footer.
     */
    private static WritableCellFormat titleformat;
    private static WritableFont infofont; //字体
    /**
     * Regular, centred Arial 12, used for data values.
     */
    private static WritableCellFormat infoformat;

    private static final String UTF8_ENCODING = "UTF-8";

    /**
     * Each font is built before the format that wraps it. If a WriteException is thrown partway,
     * fields assigned before it keep their new values and the rest keep their previous ones, which
     * are null on the first run.
     */
    private static void format() {
        try {
            //标题栏
            titlefont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
            titlefont.setColour(Colour.BLACK);
            titleformat = new WritableCellFormat(titlefont);
            titleformat.setAlignment(Alignment.CENTRE);
            //信息列
            infofont = new WritableFont(WritableFont.ARIAL, 12);
            infofont.setColour(Colour.BLACK);
            infoformat = new WritableCellFormat(infofont);
            infoformat.setAlignment(Alignment.CENTRE);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化excel表，命名工作簿，制定标题
     *
     * @param filePath  文件路径
     * @param sheetName 工作簿名字
     */
    public static void initExcel(String filePath, String sheetName) {
        // Formats are rebuilt here so that the title label below and the later data writes get
        // non-null formats.
        format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(filePath);
            // This check only creates an empty file. createWorkbook then writes a fresh workbook
            // to the path, so an earlier export there is replaced.
            if (!file.exists()) {
                file.createNewFile();
            }
            workbook = Workbook.createWorkbook(file);
            // Index 0 makes this the first sheet, which writeObjListToExcel later fetches with
            // getSheet(0).
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            //合并单元格
            sheet.mergeCells(0,0,5,0);
            // The title goes in the top-left cell of a merge over columns 0 to 5 of row 0, so it
            // spans the six-column width used by every table below.
            sheet.addCell(new Label(0, 0, "轻松记工时-数据", titleformat));
            // Nothing reaches the file until write(). The close in finally releases the workbook
            // even when addCell or write throws.
            workbook.write();
        } catch (IOException | WriteException e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (IOException | WriteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 将数据导入Excel表格
     * @param accountName  账本名称
     * @param startDate  开始日期
     * @param endDate   结束日期
     * @param totalIncome   总收入
     * @param workIncome    工时收入
     * @param workDuration  工作时长
     * @param typeList  类型列表
     * @param shiftList 班次列表
     * @param dataList  详情列表
     * @param filePath  文件路径
     * @param activity  Context对象
     * @param <T>  泛型参数
     */
    public static <T> void writeObjListToExcel(String accountName, String startDate, String endDate, String totalIncome, String workIncome, String workDuration, List<CusExportModel> typeList, List<CusExportModel> shiftList, List<CusExportModel> dataList, String filePath, Context activity) {
        // Declared outside the try so that finally can close it on every path.
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings workbookSettings = new WorkbookSettings();
            workbookSettings.setEncoding(UTF8_ENCODING);
            File file = new File(filePath);
            is = new FileInputStream(file);
            // The existing file is parsed first. A missing file surfaces as an IOException and a
            // non-Excel file as a BiffException, and both are only printed.
            Workbook wb = Workbook.getWorkbook(is);

            // Writes a copy of the parsed workbook to the same path, so the title from initExcel
            // is kept and the new cells are added around it.
            workbook = Workbook.createWorkbook(new File(filePath), wb);
            // Cells are addressed as (column, row) from zero, so rows 1 and 2 sit right under the
            // title and row 3 is left empty as a gap.
            WritableSheet sheet = workbook.getSheet(0);

            // 1.账本名称
            sheet.addCell(new Label(0, 1, "账本名称", titleformat));
            // Each summary row pairs a caption in titleformat with its value in infoformat,
            // filling columns 0 to 5.
            sheet.addCell(new Label(1, 1, accountName, infoformat));
            // 2.开始日期
            sheet.addCell(new Label(2, 1, "开始日期", titleformat));
            sheet.addCell(new Label(3, 1, startDate, infoformat));
            // 3.结束日期
            sheet.addCell(new Label(4, 1, "结束日期", titleformat));
            sheet.addCell(new Label(5, 1, endDate, infoformat));

            // 4.总收入
            sheet.addCell(new Label(0, 2, "总收入", titleformat));
            sheet.addCell(new Label(1, 2, totalIncome, infoformat));
            // 5.工时收入
            sheet.addCell(new Label(2, 2, "工时收入", titleformat));
            sheet.addCell(new Label(3, 2, workIncome, infoformat));
            // 6.工作时长
            sheet.addCell(new Label(4, 2, "工作时长", titleformat));
            sheet.addCell(new Label(5, 2, workDuration, infoformat));

            // 7.类型行：从第5行开始添加
            sheet.addCell(new Label(0, 4, "类型", titleformat));
            sheet.addCell(new Label(1, 4, "时长", titleformat));
            sheet.addCell(new Label(2, 4, "时薪(元)", titleformat));
            sheet.addCell(new Label(3, 4, "金额(元)", titleformat));
            // The type header is at row 4, so type data starts at row 5. From here tempRow holds
            // the next free row through the remaining tables.
            int tempRow = 5;
            // 最后一行（合计）使用标题格式
            for (int t = 0; t < typeList.size(); t++) {
                // 添加type
                String type = typeList.get(t).str1;
                // The last typeList entry is drawn in titleformat as the totals row. With three
                // entries, rows 5 and 6 get infoformat and row 7 gets titleformat. An empty list
                // adds no rows.
                sheet.addCell(new Label(0, tempRow, type,
                        t == typeList.size() - 1
                                ? titleformat
                                : infoformat));
                // 添加duration
                String duration = typeList.get(t).str2;
                sheet.addCell(new Label(1, tempRow, duration,
                        t == typeList.size() - 1
                                ? titleformat
                                : infoformat));
                // 添加时薪
                String workTypeIncome = typeList.get(t).str3;
                sheet.addCell(new Label(2, tempRow, workTypeIncome,
                        t == typeList.size() - 1
                                ? titleformat
                                : infoformat));
                // 添加income
                String income = typeList.get(t).str4;
                sheet.addCell(new Label(3, tempRow, income,
                        t == typeList.size() - 1
                                ? titleformat
                                : infoformat));
                tempRow++;
            }
            // Leaves one blank row between tables. In the three-type example the loop ends with
            // tempRow at 8, so the shift header goes on row 9 and shift data starts at row 10.
            tempRow++;

            // 8.班次行
            sheet.addCell(new Label(0, tempRow, "班次", titleformat));
            sheet.addCell(new Label(1, tempRow, "次数", titleformat));
            sheet.addCell(new Label(2, tempRow, "时长", titleformat));
            sheet.addCell(new Label(3, tempRow, "金额(元)", titleformat));
            tempRow++;
            // Every shift row uses infoformat, so no row is styled as a total. Fields str1 to str4
            // map to columns 0 to 3 in order.
            for (int s = 0; s < shiftList.size(); s++) {
                // 添加shift
                String shift = shiftList.get(s).str1;
                sheet.addCell(new Label(0, tempRow, shift, infoformat));
                String count = shiftList.get(s).str2;
                // 添加count
                sheet.addCell(new Label(1, tempRow, count, infoformat));
                // 添加duration
                String duration = shiftList.get(s).str3;
                sheet.addCell(new Label(2, tempRow, duration, infoformat));
                // 添加income
                String income = shiftList.get(s).str4;
                sheet.addCell(new Label(3, tempRow, income, infoformat));
                tempRow++;
            }
            // Leaves another blank separator row before the detail header.
            tempRow++;
            // 9.详情行
            sheet.addCell(new Label(0, tempRow, "日期", titleformat));
            sheet.addCell(new Label(1, tempRow, "班次", titleformat));
            sheet.addCell(new Label(2, tempRow, "工时名称", titleformat));
            sheet.addCell(new Label(3, tempRow, "时长", titleformat));
            sheet.addCell(new Label(4, tempRow, "金额(元)", titleformat));
            sheet.addCell(new Label(5, tempRow, "备注", titleformat));
            tempRow++;
            // Fields do not follow column order here: str6 goes to column 1, and str2 to str5 fill
            // columns 2 to 5.
            for (int d = 0; d < dataList.size(); d++) {
                // 添加date
                String date = dataList.get(d).str1.replace(".", "-");
                // Dots in the date become dashes. A null str1 throws NullPointerException, which
                // the catch does not cover, though finally still closes both resources.
                sheet.addCell(new Label(0, tempRow, date, infoformat));
                // 添加shift
                String shift = dataList.get(d).str6;
                sheet.addCell(new Label(1, tempRow, shift, infoformat));
                // 添加typeName
                String typeName = dataList.get(d).str2;
                sheet.addCell(new Label(2, tempRow, typeName, infoformat));
                // 添加duration
                String duration = dataList.get(d).str3;
                sheet.addCell(new Label(3, tempRow, duration, infoformat));
                // 添加income
                String income = dataList.get(d).str4;
                sheet.addCell(new Label(4, tempRow, income, infoformat));
                // 添加note
                String note = dataList.get(d).str5;
                sheet.addCell(new Label(5, tempRow, note, infoformat));
                tempRow++;
            }
            tempRow++;
            // The footer sits one blank row after the last detail row and is merged over columns 0
            // to 5, like the title.
            sheet.mergeCells(0, tempRow, 5, tempRow);
            sheet.addCell(new Label(0, tempRow, "数据来源【轻松记工时App】", titleformat));
            workbook.write();
            // The parsed workbook wb is closed only on this success path. The writable copy and
            // the input stream are closed in finally.
            wb.close();
        } catch (IOException | BiffException | WriteException e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (IOException | WriteException e) {
                    e.printStackTrace();
                }
            }
            // The input stream is closed after the writable workbook, and each close has its own
            // try so that one failure does not skip the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
