/*
 * Callback receiving one success flag from a data operation.
 */
package com.ralmedor.hour.DBData;

public interface NetDBListener {
    void onResult(boolean bResult);
}
