package app.formula.expr;

import app.ads3.AdUtils;

// operand token written as its single operand, or as two operands joined by ':'
public final class UnionOperand extends MultiOperandToken {

    @Override
    public final int parseHeader(byte[] data, int pos) {
        count = AdUtils.toUnsignedShort(data[pos + 4], data[pos + 5]);
        return 6;
    }

    @Override
    public final void appendFormula(StringBuffer sb) {
        // Two operands print in reverse of their stored order, joined by ':'. Any other count
        // prints nothing.
        if (this.operands.length == 1) {
            this.operands[0].appendFormula(sb);
        } else if (this.operands.length == 2) {
            this.operands[1].appendFormula(sb);
            sb.append(':');
            this.operands[0].appendFormula(sb);
        }
    }

}
