/*
 * Abstract base for tokens that combine two operands, reached through leftOperand and
 * rightOperand.
 */
package app.formula.expr;

import app.ads3.AdUtils;

import java.util.Stack;

// binary operator token; combines two operand tokens
public abstract class BinaryOperator extends ParsedToken {

    public abstract ParsedToken leftOperand();
    public abstract ParsedToken rightOperand();

    /**
     * All four of these final overrides only pass false to AdUtils.requireState and then return a
     * placeholder. Subclasses therefore cannot supply their own encoding, precedence, text or
     * operand popping.
     */
    @Override
    public final byte[] encode() {
        AdUtils.requireState(false);
        return null;
    }

    @Override
    public final int getPrecedence() {
        AdUtils.requireState(false);
        return 0;
    }

    @Override
    public final void appendFormula(StringBuffer sb) {
        AdUtils.requireState(false);
    }

    @Override
    public final void popOperands(Stack stack) {
        AdUtils.requireState(false);
    }

}
