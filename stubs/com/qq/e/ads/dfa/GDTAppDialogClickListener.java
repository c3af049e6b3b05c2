// Stand-in for Tencent GDT's GDTAppDialogClickListener (the library isn't published).
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
