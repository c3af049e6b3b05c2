/*
 * Holds a same-sheet cell range such as A1:B2, parsed by splitting the text at the colon. encode
 * turns it into a 9-byte record and appendFormula writes it back as text; the row bit flags change
 * only the encoded rows, not the text.
 */
package app.formula.expr;

import app.ads3.AdUtils;
import app.cells.CellAddressUtil;
import app.logging.Logger;

public class CellRange extends OperandToken {
    static {
        Logger.getLogger(CellRange.class);
    }

    public int firstCol;
    public int lastCol;
    public int firstRow;
    public int lastRow;
    public boolean firstRowBit14;
    public boolean firstRowBit15;
    public boolean lastRowBit14;
    public boolean lastRowBit15;

    /**
     * The text must contain a colon. The part before it gives the first cell and the part after it
     * gives the last cell, including each side's row bit flags.
     */
    public CellRange(String arg) {
        int colon = arg.indexOf(":");
        AdUtils.requireState(colon != -1);
        String leftRef = arg.substring(0, colon);
        String rightRef = arg.substring(colon + 1);
        this.firstRow = CellAddressUtil.parseRow(leftRef);
        this.firstCol = CellAddressUtil.parseColumn(leftRef);
        this.lastRow = CellAddressUtil.parseRow(rightRef);
        this.lastCol = CellAddressUtil.parseColumn(rightRef);
        this.firstRowBit14 = CellAddressUtil.hasBit14(leftRef);
        this.firstRowBit15 = CellAddressUtil.hasBit15(leftRef);
        this.lastRowBit14 = CellAddressUtil.hasBit14(rightRef);
        this.lastRowBit15 = CellAddressUtil.hasBit15(rightRef);
    }

    public CellRange() {
    }

    @Override
    public final byte[] encode() {
        byte[] encoding = new byte[9];
        // Layout: byte 0 is the AREA code, or its value form when valueClass is set. Then come
        // little-endian shorts for first column, last column, first row and last row at offsets 1,
        // 3, 5 and 7.
        encoding[0] = !this.valueClass ? Ptg.AREA.getCode() : Ptg.AREA.getValueCode();
        AdUtils.writeShortLe(this.firstCol, encoding, 1);
        AdUtils.writeShortLe(this.lastCol, encoding, 3);
        // Each flag is ORed into a high bit of the row, e.g. first row 5 with both flags set gives
        // 5 | 32768 | 16384 = 49157.
        int row1Plus = this.firstRow;
        if (this.firstRowBit15) {
            row1Plus |= 32768;
        }
        if (this.firstRowBit14) {
            row1Plus |= 16384;
        }
        AdUtils.writeShortLe(row1Plus, encoding, 5);
        int row2Plus = this.lastRow;
        if (this.lastRowBit15) {
            row2Plus |= 32768;
        }
        if (this.lastRowBit14) {
            row2Plus |= 16384;
        }
        AdUtils.writeShortLe(row2Plus, encoding, 7);
        return encoding;
    }

    @Override
    public void appendFormula(StringBuffer sb) {
        CellAddressUtil.appendAddress(this.firstRow, this.firstCol, sb);
        sb.append(':');
        CellAddressUtil.appendAddress(this.lastRow, this.lastCol, sb);
    }
}
