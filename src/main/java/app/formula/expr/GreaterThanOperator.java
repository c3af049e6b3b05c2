/*
 * Greater-than comparison operator token: drawn as ">", precedence 5, encoded through
 * Ptg.GREATER_THAN.
 */
package app.formula.expr;

public final class GreaterThanOperator extends ResponseHandler {
    @Override
    public final int getPrecedence() {
        return 5;
    }

    @Override
    public final String getSymbol() {
        return ">";
    }

    @Override
    public final Ptg getPtg() {
        return Ptg.GREATER_THAN;
    }
}
