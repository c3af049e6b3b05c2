/*
 * Holds a range on a named sheet, parsed from text of the form sheet!first:last, with the sheet
 * name resolved to an index through the WorkbookRef context. appendFormula asks the same context
 * for the name again, so the context must still know that index when the text is written. encode
 * produces an 11-byte AREA3D record.
 */
package app.formula.expr;

import app.ads3.AdUtils;
import app.cells.CellAddressUtil;
import app.cells.FormulaTextUtil;
import app.logging.Logger;

public class CellReference extends OperandToken {
    static {
        Logger.getLogger(CellReference.class);
    }

    public int firstCol;
    public int lastCol;
    public int firstRow;
    public int lastRow;
    public boolean firstRowBit14;
    public boolean firstRowBit15;
    public boolean lastRowBit14;
    public boolean lastRowBit15;
    public int sheetIndex;
    public WorkbookRef context;

    /**
     * The last colon splits off the last cell and the first '!' ends the sheet part. A sheet name
     * wrapped in single quotes has them stripped, so 'My Sheet'!A1:B2 looks up My Sheet.
     */
    public CellReference(String arg, WorkbookRef ctx) throws FormulaParseException {
        this.context = ctx;
        int colon = arg.lastIndexOf(":");
        AdUtils.requireState(colon != -1);
        String rightRef = arg.substring(colon + 1);
        int bang = arg.indexOf(33);
        String leftRef = arg.substring(bang + 1, colon);
        this.firstRow = CellAddressUtil.parseRow(leftRef);
        this.firstCol = CellAddressUtil.parseColumn(leftRef);
        String sheet = arg.substring(0, bang);
        if (sheet.charAt(0) == 39 && sheet.charAt(sheet.length() - 1) == 39) {
            sheet = sheet.substring(1, sheet.length() - 1);
        }
        this.sheetIndex = this.context.getSheetIndex(sheet);
        // An unknown sheet name stops parsing with UNKNOWN_SHEET and the sheet name as detail; the
        // last cell has not been parsed yet at that point.
        if (this.sheetIndex < 0) {
            throw new FormulaParseException(FormulaParseException.UNKNOWN_SHEET, sheet);
        }
        this.lastRow = CellAddressUtil.parseRow(rightRef);
        this.lastCol = CellAddressUtil.parseColumn(rightRef);
        // Unlike CellRange, all four row bit flags are set whatever the text says, so both encoded
        // rows carry the 32768 and 16384 bits unless the fields are changed later.
        this.firstRowBit14 = true;
        this.firstRowBit15 = true;
        this.lastRowBit14 = true;
        this.lastRowBit15 = true;
    }

    /**
     * Leaves sheet index, cells and flags at their defaults of zero and false.
     */
    public CellReference(WorkbookRef ctx) {
        this.context = ctx;
    }

    @Override
    public final byte[] encode() {
        // Layout: the AREA3D code, then little-endian shorts for sheet index, first column, last
        // column, first row and last row at offsets 1, 3, 5, 7 and 9.
        byte[] encoding = new byte[11];
        encoding[0] = Ptg.AREA3D.getCode();
        AdUtils.writeShortLe(this.sheetIndex, encoding, 1);
        AdUtils.writeShortLe(this.firstCol, encoding, 3);
        AdUtils.writeShortLe(this.lastCol, encoding, 5);
        int row1Plus = this.firstRow;
        if (this.firstRowBit15) {
            row1Plus |= 32768;
        }
        if (this.firstRowBit14) {
            row1Plus |= 16384;
        }
        AdUtils.writeShortLe(row1Plus, encoding, 7);
        int row2Plus = this.lastRow;
        if (this.lastRowBit15) {
            row2Plus |= 32768;
        }
        if (this.lastRowBit14) {
            row2Plus |= 16384;
        }
        AdUtils.writeShortLe(row2Plus, encoding, 9);
        return encoding;
    }

    @Override
    public void appendFormula(StringBuffer sb) {
        int sheet = this.sheetIndex;
        int row1 = this.firstRow;
        int col1 = this.firstCol;
        WorkbookRef wb = this.context;
        sb.append(FormulaTextUtil.quoteSheetName(wb.getSheetName(sheet)));
        sb.append('!');
        CellAddressUtil.appendAddress(row1, col1, sb);
        sb.append(':');
        CellAddressUtil.appendAddress(this.lastRow, this.lastCol, sb);
    }
}
