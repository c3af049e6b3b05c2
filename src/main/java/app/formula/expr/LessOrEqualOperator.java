/*
 * Less-or-equal comparison operator token: drawn as "<=", precedence 5, encoded through
 * Ptg.LESS_OR_EQUAL.
 */
package app.formula.expr;

public final class LessOrEqualOperator extends ResponseHandler {
    @Override
    public final int getPrecedence() {
        return 5;
    }

    @Override
    public final String getSymbol() {
        return "<=";
    }

    @Override
    public final Ptg getPtg() {
        return Ptg.LESS_OR_EQUAL;
    }
}
