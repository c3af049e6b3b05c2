// Stand-in for Tencent GDT's GDTAppDialogClickListener (not served by any registry).
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
