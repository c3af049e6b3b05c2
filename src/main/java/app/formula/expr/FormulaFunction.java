/*
 * Function-call token with two forms, chosen at construction from the resolved FunctionType: a
 * unary form flagged 16 and a variadic form flagged 2. encode emits the operand records followed
 * by ATTR and FUNC_VAR records, then patches little-endian offsets into them. appendFormula writes
 * NAME(args), and popOperands takes the operand from the parse stack. With neither flag set,
 * encode returns an empty array and nothing is written or popped.
 */
package app.formula.expr;

import app.ads3.AdUtils;
import app.logging.Logger;
import app.workbook.ParseContext;

import java.util.Stack;

public final class FormulaFunction extends ParsedToken {

    static {
        Logger.getLogger(FormulaFunction.class);
    }

    public ParseContext context;
    /**
     * Form flags: 16 for the unary function and 2 for the variadic one. The constructor sets at
     * most one of them.
     */
    public int flags;
    /**
     * Argument list read by the variadic form for both encoding and text; the unary form uses the
     * inherited operands instead.
     */
    public OperandList argumentRef;

    public FormulaFunction(ParseContext context) {
        this.context = context;
    }

    /**
     * resolveFunction caches its result in fn, so the second call here returns the same value
     * without another table lookup.
     */
    public FormulaFunction(FunctionRef fn, ParseContext context) {
        this.context = context;
        if (fn.resolveFunction(context) == FunctionType.UNARY) {
            this.flags |= 16;
        } else if (fn.resolveFunction(this.context) == FunctionType.VARIADIC) {
            this.flags |= 2;
        }
    }

    @Override
    public final byte[] encode() {
        byte[] result = new byte[0];
        // Unary form: the operand encodings are joined from last to first. A 4-byte ATTR record is
        // then appended, with 16 in its second byte and zeros after it.
        if ((this.flags & 16) != 0) {
            GdtMediationAdapter[] ops = this.operands;
            for (int i = ops.length - 1; i >= 0; i--) {
                byte[] eval = ops[i].encode();
                byte[] next = new byte[result.length + eval.length];
                System.arraycopy(result, 0, next, 0, result.length);
                System.arraycopy(eval, 0, next, result.length, eval.length);
                result = next;
            }
            byte[] next2 = new byte[result.length + 4];
            System.arraycopy(result, 0, next2, 0, result.length);
            next2[result.length] = Ptg.ATTR.getCode();
            next2[result.length + 1] = 16;
            result = next2;
        } else if ((this.flags & 2) != 0) {
            // The variadic form needs at least two arguments, since ops[0] and ops[1] are read.
            // Each ATTR record reserves a 2-byte slot at its offset +2, filled once the later
            // bytes are known; fexpSkipSize2Location and commaSkipSizeLocation track the two slot
            // positions.
            GdtMediationAdapter[] ops = this.argumentRef.operands;
            byte[] next3;
            int numExpressions = ops.length;
            byte[] eval2 = ops[0].encode();
            byte[] tmp = new byte[eval2.length + 4];
            System.arraycopy(eval2, 0, tmp, 0, eval2.length);
            tmp[eval2.length] = Ptg.ATTR.getCode();
            tmp[eval2.length + 1] = 2;
            byte[] result2 = tmp;
            int fexpSkipSize2Location = eval2.length + 2;
            byte[] eval3 = ops[1].encode();
            byte[] next4 = new byte[result2.length + eval3.length];
            System.arraycopy(result2, 0, next4, 0, result2.length);
            System.arraycopy(eval3, 0, next4, result2.length, eval3.length);
            byte[] next5 = new byte[next4.length + 4];
            System.arraycopy(next4, 0, next5, 0, next4.length);
            next5[next4.length] = Ptg.ATTR.getCode();
            next5[next4.length + 1] = 8;
            byte[] result3 = next5;
            int commaSkipSizeLocation = next4.length + 2;
            // With three or more arguments, the first slot is written now as the byte count from
            // the end of that slot to the current end. The last argument and a fixed ATTR record
            // are then appended.
            if (numExpressions > 2) {
                AdUtils.writeShortLe(result3.length - fexpSkipSize2Location - 2, result3, fexpSkipSize2Location);
                byte[] eval4 = ops[numExpressions - 1].encode();
                byte[] tmp2 = new byte[result3.length + eval4.length];
                System.arraycopy(result3, 0, tmp2, 0, result3.length);
                System.arraycopy(eval4, 0, tmp2, result3.length, eval4.length);
                byte[] next6 = new byte[tmp2.length + 4];
                System.arraycopy(tmp2, 0, next6, 0, tmp2.length);
                next6[tmp2.length] = Ptg.ATTR.getCode();
                next6[tmp2.length + 1] = 8;
                next6[tmp2.length + 2] = 3;
                next3 = next6;
            } else {
                next3 = result3;
            }
            byte[] result4 = new byte[next3.length + 4];
            System.arraycopy(next3, 0, result4, 0, next3.length);
            result4[next3.length] = Ptg.FUNC_VAR.getCode();
            result4[next3.length + 1] = (byte) numExpressions;
            result4[next3.length + 2] = 1;
            result4[next3.length + 3] = 0;
            int result_len = result4.length - 1;
            // With two arguments, the first slot is filled here instead. Example: two 3-byte
            // arguments give an 18-byte result with result_len 17. The first slot (offset 5) gets
            // 17-5-5 = 7 and the second slot (offset 12) gets 17-12-2 = 3.
            if (numExpressions < 3) {
                AdUtils.writeShortLe((result_len - fexpSkipSize2Location) - 5, result4, fexpSkipSize2Location);
            }
            AdUtils.writeShortLe(result_len - commaSkipSizeLocation - 2, result4, commaSkipSizeLocation);
            result = result4;
        }
        return result;
    }

    @Override
    public final int getPrecedence() {
        return 3;
    }

    @Override
    public final void appendFormula(StringBuffer sb) {
        GdtMediationAdapter[] ops;
        int i;
        // The unary form writes only the first operand inside the parentheses. The variadic form
        // puts a comma after every argument except the last.
        if ((this.flags & 16) != 0) {
            ops = this.operands;
            sb.append(FunctionType.UNARY.getName(this.context));
            sb.append('(');
            ops[0].appendFormula(sb);
            sb.append(')');
        } else if ((this.flags & 2) != 0) {
            sb.append(FunctionType.VARIADIC.getName(this.context));
            sb.append('(');
            ops = this.argumentRef.operands;
            for (i = 0; i < ops.length - 1; i++) {
                ops[i].appendFormula(sb);
                sb.append(',');
            }
            ops[ops.length - 1].appendFormula(sb);
            sb.append(')');
        }
    }

    @Override
    public final void popOperands(Stack stack) {
        // Both forms pop exactly one item and add it as an operand; a token with no form flag
        // leaves the stack untouched.
        if ((this.flags & 16) != 0) {
            addOperand((GdtMediationAdapter) stack.pop());
        } else if ((this.flags & 2) != 0) {
            addOperand((GdtMediationAdapter) stack.pop());
        }
    }
}
