/*
 * Multi-operand token that writes no formula text and encodes as null.
 */
package app.formula.expr;

// no-operation token
public final class NoOpToken extends MultiOperandToken {

    @Override
    public final void appendFormula(StringBuffer sb) {
    }

}
