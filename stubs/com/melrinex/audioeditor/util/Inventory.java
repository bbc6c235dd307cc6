// Stand-in for the in-app billing helper's inventory (the Play billing service is not available in
// this build). The stand-in helper hands out an empty inventory: nothing is ever owned.
package com.melrinex.audioeditor.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
