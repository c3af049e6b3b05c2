/*
 * String constant token. appendFormula wraps the value in double quotes, and encode emits a STRING
 * record whose text bytes start at offset 3.
 */
package app.formula.expr;

import app.cells.FormulaTextUtil;
import app.logging.Logger;
import app.util.AdParamLog;
import app.workbook.ParseContext;

public final class StringLiteral extends OperandToken {
    static {
        Logger.getLogger(StringLiteral.class);
    }

    public String value;

    public StringLiteral(String val) {
        this.value = val;
    }

    public StringLiteral(ParseContext context) {
    }

    @Override
    public final byte[] encode() {
        int strlen = this.value.length();
        byte[] chars = new byte[AdParamLog.encodedLength(this.value, 2, 3)];
        chars[0] = Ptg.STRING.getCode();
        // Byte 1 holds the character count cast to byte, so only its low 8 bits are kept; byte 2
        // is fixed at 1.
        chars[1] = (byte) strlen;
        chars[2] = 1;
        FormulaTextUtil.writeStringBytes(this.value, chars, 3);
        return chars;
    }

    @Override
    public final void appendFormula(StringBuffer sb) {
        sb.append("\"");
        sb.append(this.value);
        sb.append("\"");
    }
}
