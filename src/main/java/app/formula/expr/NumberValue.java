/*
 * Integer number token: parsed from text, returned by getValue and encoded as a 3-byte NUMBER
 * record.
 */
package app.formula.expr;

import app.ads3.AdUtils;
import app.logging.Logger;

public final class NumberValue extends NumericToken {
    public static Logger logger = Logger.getLogger(NumberValue.class);

    public boolean isNotShort;
    public double value;

    public NumberValue() {
        this.isNotShort = false;
    }

    /**
     * Only integer text parses. Anything else, such as "1.5", is logged and becomes 0.0.
     */
    public NumberValue(String str) {
        try {
            this.value = (double) Integer.parseInt(str);
        } catch (NumberFormatException e) {
            logger.warn(e, e);
            this.value = 0.0d;
        }
        // isNotShort is set when a cast to short changes the value. 70000 casts to 4464, so it is
        // true; 42 stays 42, so it is false.
        this.isNotShort = this.value != (double) ((short) ((int) this.value));
    }

    @Override
    public final double getValue() {
        return this.value;
    }

    @Override
    public final byte[] encode() {
        byte[] data = new byte[3];
        data[0] = Ptg.NUMBER.getCode();
        AdUtils.writeShortLe((int) this.value, data, 1);
        return data;
    }
}
