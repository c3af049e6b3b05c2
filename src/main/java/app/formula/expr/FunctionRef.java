/*
 * Function-name token that encodes and prints as nothing, as inherited from EmptyOperand, and maps
 * its name to a FunctionType only when first asked.
 */
package app.formula.expr;

import app.logging.Logger;
import app.workbook.ParseContext;

// function-name reference token; resolves the name against the function table on demand
public final class FunctionRef extends EmptyOperand {

    public FunctionType function;
    public String name;

    static {
        Logger.getLogger(FunctionRef.class);
    }

    /**
     * Drops the final character, so "SUM(" is stored as "SUM".
     */
    public FunctionRef(String functionName) {
        this.name = functionName.substring(0, functionName.length() - 1);
    }

    public final FunctionType resolveFunction(ParseContext context) {
        // The first result is cached, including UNKNOWN for a name missing from the table, so
        // later calls ignore their context argument.
        if (this.function == null) {
            FunctionType fn = (FunctionType) context.getNameTable().functions.get(this.name);
            this.function = (fn != null) ? fn : FunctionType.UNKNOWN;
        }
        return this.function;
    }
}
