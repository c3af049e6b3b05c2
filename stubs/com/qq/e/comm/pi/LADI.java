// Stand-in for Tencent GDT's LADI ad interface (the library isn't published).
package com.qq.e.comm.pi;

public interface LADI {
    boolean isValid();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winnerId);
}
