/*
 * Child operands live in the operands array. parseHeader reads a 2-byte unsigned count and reports
 * 2 bytes consumed, and encode always returns null.
 */
package app.formula.expr;

import app.ads3.AdUtils;

// operand token with multiple child operands
public abstract class MultiOperandToken extends OperandToken {

    public int count;
    public GdtMediationAdapter[] operands;

    public int parseHeader(byte[] data, int pos) {
        count = AdUtils.toUnsignedShort(data[pos], data[pos + 1]);
        return 2;
    }

    @Override
    public final byte[] encode() {
        return null;
    }

}
