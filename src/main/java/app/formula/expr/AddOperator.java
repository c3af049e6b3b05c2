/*
 * Addition operator token for the formula parser: drawn as "+", precedence 4, encoded through
 * Ptg.ADD.
 */
package app.formula.expr;

// addition (+) operator token
public final class AddOperator extends ResponseHandler {

    @Override
    public final int getPrecedence() {
        return 4;
    }

    @Override
    public final String getSymbol() {
        return "+";
    }

    @Override
    public final Ptg getPtg() {
        return Ptg.ADD;
    }

}
