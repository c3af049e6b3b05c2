/*
 * Reads a BIFF7 or BIFF8 workbook stream into a WorkbookParser by walking one ordered record
 * sequence. The first BOF must open the globals substream. Its records are then dispatched by type
 * into the parser's shared state (shared strings, names, fonts, formats, styles, boundsheets,
 * external references, drawing group and settings flags) until the matching EOF lowers the BOF
 * counter. Each following BOF substream becomes a SheetImpl that reads its own records from the
 * same stream, and sheet-local print names are attached last because they need the finished sheet
 * list.
 */
package app.net.callback;

import app.util.AdParamLog;

import biff.BuiltInName;
import biff.FontRecord;
import biff.FormatRecord;
import biff.NumFormatRecordsException;
import biff.PaletteRecord;
import biff.RecordType;
import jxl.biff.StringHelper;
import biff.XctRecord;
import biff.XfRecord;

import drawing.DrawingGroup;
import drawing.MsoDrawingGroupRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Objects;

import reader.BiffException;
import reader.BiffFile;
import reader.BiffRecord;
import reader.BofRecord;
import reader.BoundsheetRecord;
import reader.ButtonPropertySetRecord;
import reader.CodepageRecord;
import reader.CountryRecord;
import reader.Excel9FileRecord;
import reader.ExternalNameRecord;
import reader.ExternalSheetRecord;
import reader.HideobjRecord;
import reader.NameRecord;
import reader.PasswordException;
import reader.RefreshAllRecord;
import reader.SharedStringsRecord;
import reader.SheetImpl;
import reader.SupbookRecord;
import reader.TemplateRecord;
import reader.WindowProtectedRecord;
import reader.WorkbookParser;

import support.Registry;

import jxl.biff.drawing.Origin;

import app.ads3.AdUtils;

import workbook.Sheet;
import workbook.WorkbookSettings;

import writable.WritableWorkbook;

import writer.WritableWorkbookImpl;

public abstract class JsonFileParser implements ResponseCallback {
    public static Registry.Entry entry;

    /**
     * Builds default settings, wraps the stream in a BiffFile and consumes records strictly in
     * order. An unrecognized version, a first substream that is not globals, or a FILEPASS record
     * aborts with an exception.
     */
    public static JsonFileParser parse(InputStream inputStream) throws BiffException, IOException {
        WorkbookSettings settings = new WorkbookSettings();
        BiffFile file = new BiffFile(inputStream, settings);
        WorkbookParser parser = new WorkbookParser(file, settings);
        // The first record is taken as the workbook BOF and counted, and the globals loop below
        // runs only while that counter equals 1.
        BofRecord workbookBof = new BofRecord(parser.excelFile.next());
        parser.workbookBof = workbookBof;
        parser.bofs++;
        if (!workbookBof.isBiff8() && !workbookBof.isBiff7()) {
            throw new BiffException(BiffException.UNRECOGNIZED_VERSION);
        }
        // 5 表示工作簿全局数据块
        if (workbookBof.substreamType != 5) {
            throw new BiffException(BiffException.EXPECTED_GLOBALS);
        }
        // Local names can't be attached yet because no sheets exist during the globals pass, so
        // they wait here until after the sheet loop; continueRecords is a scratch list reused for
        // every SST.
        ArrayList<BiffRecord> continueRecords = new ArrayList<>();
        ArrayList<NameRecord> localNames = new ArrayList<>();
        parser.nameTable = new ArrayList<>();
        parser.addInFunctions = new ArrayList<>();
        BiffRecord record = null;
        while (parser.bofs == 1) {
            record = parser.excelFile.next();
            if (record.getType() == RecordType.SST) {
                continueRecords.clear();
                // Peeking before consuming takes only CONTINUE records and leaves the next record
                // of any other type for the main loop. SST text can span several CONTINUE records,
                // so all of them go to SharedStringsRecord together with the SST record.
                for (BiffRecord next = parser.excelFile.peek(); next.getType() == RecordType.CONTINUE; next = parser.excelFile.peek()) {
                    continueRecords.add(parser.excelFile.next());
                }
                BiffRecord[] records = continueRecords.toArray(new BiffRecord[continueRecords.size()]);
                parser.sharedStrings = new SharedStringsRecord(record, records, parser.settings);
            } else if (record.getType() == RecordType.FILEPASS) {
                throw new PasswordException();
            } else if (record.getType() == RecordType.NAME) {
                NameRecord nameRecord;
                if (workbookBof.isBiff8()) {
                    // The table size before the add becomes the name's index, so the first NAME
                    // record gets 0 and the second gets 1, matching each name's position in
                    // nameTable.
                    nameRecord = new NameRecord(record, parser.settings, parser.nameTable.size());
                } else {
                    nameRecord = new NameRecord(record, parser.settings, parser.nameTable.size(), NameRecord.BIFF7);
                }
                parser.nameTable.add(nameRecord);
                // 工作表引用为 0 表示全局名称
                if (nameRecord.sheetRef == 0) {
                    parser.namedRecords.put(nameRecord.name, nameRecord);
                } else {
                    localNames.add(nameRecord);
                }
            } else if (record.getType() == RecordType.FONT) {
                FontRecord fontRecord = workbookBof.isBiff8() ? new FontRecord(record, parser.settings) : new FontRecord(record, parser.settings, FontRecord.BIFF7);
                parser.fonts.addFont(fontRecord);
            } else if (record.getType() == RecordType.PALETTE) {
                PaletteRecord paletteRecord = new PaletteRecord(record);
                parser.formattingRecords.palette = paletteRecord;
            } else if (record.getType() == RecordType.NINETEENFOUR) {
                // Only a first data byte of exactly 1 sets the 1904 flag; any other value leaves
                // it false.
                parser.nineteenFour = record.getData()[0] == 1;
            } else if (record.getType() == RecordType.FORMAT) {
                FormatRecord formatRecord = workbookBof.isBiff8() ? new FormatRecord(record, parser.settings, FormatRecord.BIFF8) : new FormatRecord(record, parser.settings, FormatRecord.BIFF7);
                try {
                    parser.formattingRecords.addFormat(formatRecord);
                } catch (NumFormatRecordsException e) {
                    AdUtils.requireTrue(false, e.getMessage());
                }
            } else if (record.getType() == RecordType.XF) {
                XfRecord xfRecord = workbookBof.isBiff8() ? new XfRecord(record, parser.settings, XfRecord.BIFF8) : new XfRecord(record, parser.settings, XfRecord.BIFF7);
                try {
                    parser.formattingRecords.addStyle(xfRecord);
                } catch (NumFormatRecordsException e) {
                    AdUtils.requireTrue(false, e.getMessage());
                }
            } else if (record.getType() == RecordType.BOUNDSHEET) {
                BoundsheetRecord boundsheet;
                if (workbookBof.isBiff8()) {
                    boundsheet = new BoundsheetRecord(record, parser.settings);
                } else {
                    boundsheet = new BoundsheetRecord(record);
                }
                byte type = boundsheet.type;
                // 0 为工作表，2 为图表
                if (type == 0) {
                    parser.boundsheets.add(boundsheet);
                } else if (type == 2 && !parser.settings.drawingsDisabled) {
                    parser.boundsheets.add(boundsheet);
                }
            } else if (record.getType() == RecordType.EXTERNSHEET) {
                if (workbookBof.isBiff8()) {
                    parser.externSheet = new ExternalSheetRecord(record);
                } else {
                    parser.externSheet = new ExternalSheetRecord(record, parser.settings, ExternalSheetRecord.BIFF7);
                }
            } else if (record.getType() == RecordType.XCT) {
                XctRecord xctRecord = new XctRecord(record);
                parser.xctRecords.add(xctRecord);
            } else if (record.getType() == RecordType.CODEPAGE) {
                new CodepageRecord(record);
                Objects.requireNonNull(parser.settings);
            } else if (record.getType() == RecordType.SUPBOOK) {
                // CONTINUE records that follow a SUPBOOK are gathered onto the record itself, with
                // the list created on first use, before SupbookRecord is built from it.
                for (BiffRecord next = parser.excelFile.peek(); next.getType() == RecordType.CONTINUE; next = parser.excelFile.peek()) {
                    BiffRecord continueRecord = parser.excelFile.next();
                    if (record.continueRecords == null) {
                        record.continueRecords = new ArrayList<>();
                    }
                    record.continueRecords.add(continueRecord);
                }
                SupbookRecord supbook = new SupbookRecord(record, parser.settings);
                parser.supbooks.add(supbook);
            } else if (record.getType() == RecordType.EXTERNNAME) {
                ExternalNameRecord externalName = new ExternalNameRecord(record, parser.settings);
                if (externalName.addInFunction) {
                    parser.addInFunctions.add(externalName.name);
                }
            } else if (record.getType() == RecordType.PROTECT) {
                byte[] data = record.getData();
                // The workbook counts as protected only when the first two data bytes combine to
                // exactly 1.
                parser.wbProtected = AdUtils.toUnsignedShort(data[0], data[1]) == 1;
            } else if (record.getType() == RecordType.OBJPROJ) {
                parser.containsMacros = true;
            } else if (record.getType() == RecordType.COUNTRY) {
                parser.countryRecord = new CountryRecord(record);
            } else if (record.getType() == RecordType.MSODRAWINGGROUP) {
                if (!parser.settings.drawingsDisabled) {
                    parser.msoDrawingGroup = new MsoDrawingGroupRecord(record);
                    // The DrawingGroup is created once and then fed the data of each
                    // MSODRAWINGGROUP record and its CONTINUE records in stream order, so several
                    // group records accumulate in one object. With drawings disabled, those
                    // CONTINUE records reach the main loop and match no branch.
                    if (parser.drawingGroup == null) {
                        parser.drawingGroup = new DrawingGroup(Origin.READ);
                    }
                    DrawingGroup drawingGroup = parser.drawingGroup;
                    MsoDrawingGroupRecord groupRecord = parser.msoDrawingGroup;
                    Objects.requireNonNull(drawingGroup);
                    drawingGroup.add(groupRecord.data);
                    for (BiffRecord next = parser.excelFile.peek(); next.getType() == RecordType.CONTINUE; next = parser.excelFile.peek()) {
                        DrawingGroup current = parser.drawingGroup;
                        BiffRecord continueRecord = parser.excelFile.next();
                        Objects.requireNonNull(current);
                        current.add(continueRecord.getData());
                    }
                }
            } else if (record.getType() == RecordType.BUTTONPROPERTYSET) {
                parser.buttonPropertySet = new ButtonPropertySetRecord(record);
            } else if (record.getType() == RecordType.EOF) {
                parser.bofs--;
            } else if (record.getType() == RecordType.REFRESHALL) {
                RefreshAllRecord refreshAllRecord = new RefreshAllRecord(record);
                parser.settings.refreshAll = refreshAllRecord.refreshAll;
            } else if (record.getType() == RecordType.TEMPLATE) {
                new TemplateRecord(record);
                parser.settings.template = true;
            } else if (record.getType() == RecordType.EXCEL9FILE) {
                new Excel9FileRecord(record);
                parser.settings.excel9File = true;
            } else if (record.getType() == RecordType.WINDOWPROTECT) {
                new WindowProtectedRecord(record);
                WorkbookSettings current = parser.settings;
                byte[] data = record.getData();
                current.windowProtected = AdUtils.toUnsignedShort(data[0], data[1]) == 1;
            } else if (record.getType() == RecordType.HIDEOBJ) {
                HideobjRecord hideobjRecord = new HideobjRecord(record);
                parser.settings.hideobj = hideobjRecord.hideMode;
            } else if (record.getType() == RecordType.WRITEACCESS) {
                boolean biff8 = workbookBof.isBiff8();
                WorkbookSettings current = parser.settings;
                int typeValue = RecordType.WRITEACCESS.value;
                byte[] data = record.getData();
                // BIFF8 reads 56 Unicode characters from offset 0. BIFF7 takes the length from
                // data[1] and reads a byte string from offset 1, decoded with the workbook
                // settings.
                String writeAccess = biff8 ? StringHelper.getUnicodeString(data, 56, 0) : StringHelper.getString(data, data[1], 1, current);
                parser.settings.writeAccess = writeAccess;
            }
        }
        BofRecord sheetBof;
        // A sheet pass starts only when a BOF directly follows the globals EOF; otherwise sheetBof
        // stays null and no sheets are read. The assignment inside the condition also leaves
        // record on that BOF, which the skip loop below starts from.
        if (parser.excelFile.hasNext() && (record = parser.excelFile.next()).getType() == RecordType.BOF) {
            sheetBof = new BofRecord(record);
        } else {
            sheetBof = null;
        }
        // Ends at the first non-BOF record or end of stream, or once getIndex() reaches the number
        // of recorded boundsheets.
        while (sheetBof != null && parser.getIndex() < parser.boundsheets.size()) {
            if (!sheetBof.isBiff8() && !sheetBof.isBiff7()) {
                throw new BiffException(BiffException.UNRECOGNIZED_VERSION);
            }
            if (sheetBof.isWorksheet()) {
                // The sheet reads its records from the shared stream along with the globals state.
                // Its name and hidden flag come from the boundsheet at getIndex(), and any nonzero
                // hidden value marks it hidden.
                SheetImpl sheet = new SheetImpl(parser.excelFile, parser.sharedStrings, parser.formattingRecords, sheetBof, parser.workbookBof, parser.nineteenFour, parser);
                BoundsheetRecord boundsheet = (BoundsheetRecord) parser.boundsheets.get(parser.getIndex());
                sheet.name = boundsheet.name;
                sheet.hidden = boundsheet.hidden != 0;
                parser.sheets.add(sheet);
            } else if (sheetBof.isChart()) {
                SheetImpl sheet = new SheetImpl(parser.excelFile, parser.sharedStrings, parser.formattingRecords, sheetBof, parser.workbookBof, parser.nineteenFour, parser);
                BoundsheetRecord boundsheet = (BoundsheetRecord) parser.boundsheets.get(parser.getIndex());
                sheet.name = boundsheet.name;
                sheet.hidden = boundsheet.hidden != 0;
                parser.sheets.add(sheet);
            } else {
                WorkbookParser.logger.warn("BOF is unrecognized");
                // 跳过该数据块直到结束记录
                while (parser.excelFile.hasNext() && record.getType() != RecordType.EOF) {
                    record = parser.excelFile.next();
                }
            }
            // The record after a substream must be another BOF for the loop to continue; anything
            // else, including end of stream, clears sheetBof.
            if (parser.excelFile.hasNext()) {
                record = parser.excelFile.next();
                if (record.getType() == RecordType.BOF) {
                    sheetBof = new BofRecord(record);
                    continue;
                }
            }
            sheetBof = null;
        }
        for (NameRecord nameRecord : localNames) {
            BuiltInName builtInName = nameRecord.builtInName;
            if (builtInName == null) {
                WorkbookParser.logger.warn("Usage of a local non-builtin name");
                continue;
            }
            // Only PRINT_AREA and PRINT_TITLES are attached; other local built-in names are
            // dropped without a log entry.
            if (builtInName != BuiltInName.PRINT_AREA && builtInName != BuiltInName.PRINT_TITLES) {
                continue;
            }
            // sheetRef is one-based, so a name with sheetRef 2 goes to the sheet at index 1.
            SheetImpl sheet = (SheetImpl) parser.sheets.get(nameRecord.sheetRef - 1);
            if (sheet.localNames == null) {
                sheet.localNames = new ArrayList<>();
            }
            sheet.localNames.add(nameRecord);
        }
        return parser;
    }

    public abstract int getIndex();

    public abstract Sheet getItem(int i);

    public abstract boolean hasNext();

    public abstract Object newInstance(Class cls) throws IllegalAccessException, InvocationTargetException;

    public abstract void reset();

    /**
     * Interfaces are tested first because an interface's modifiers also carry the abstract bit, so
     * this order picks the interface message; concrete classes return without effect.
     */
    public static void checkInstantiable(Class clazz) {
        int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException(AdParamLog.newBuilder("Interface can't be instantiated! Interface name: ").append(clazz.getName()).toString());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException(AdParamLog.newBuilder("Abstract class can't be instantiated! Class name: ").append(clazz.getName()).toString());
        }
    }

    /**
     * FileOutputStream creates or truncates the file at once, before any workbook data is written.
     * Both overloads use fresh default settings rather than the source parser's.
     */
    public static WritableWorkbook createWriter(File file, JsonFileParser parser) throws IOException {
        WorkbookSettings settings = new WorkbookSettings();
        return new WritableWorkbookImpl(new FileOutputStream(file), parser, settings);
    }

    public static WritableWorkbook createWriter(File file) throws IOException {
        WorkbookSettings settings = new WorkbookSettings();
        return new WritableWorkbookImpl(new FileOutputStream(file), settings);
    }
}
