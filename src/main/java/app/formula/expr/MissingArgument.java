/*
 * Marks an omitted argument, keeping EmptyOperand's zero-byte encoding and blank text.
 */
package app.formula.expr;

public final class MissingArgument extends EmptyOperand {
}
