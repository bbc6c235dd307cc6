// Stand-in for the in-app billing helper's purchase record (the Play billing service is not
// available in this build); the stand-in helper never makes one.
package com.melrinex.audioeditor.util;

public class Purchase {
    String mSku;

    public String getSku() {
        return mSku;
    }
}
