/*
 * Operand token with nothing to emit: encodes as zero bytes and writes no formula text.
 */
package app.formula.expr;

public class EmptyOperand extends GdtMediationAdapter {
    @Override
    public final byte[] encode() {
        return new byte[0];
    }

    @Override
    public final void appendFormula(StringBuffer sb) {
    }
}
