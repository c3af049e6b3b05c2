// Stand-in for Tencent GDT's LADI ad interface (not served by any registry).
package com.qq.e.comm.pi;

public interface LADI {
    boolean isValid();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winnerId);
}
