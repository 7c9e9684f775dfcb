// Stand-in for the resources of RichAuth (com.rich.oauth, vendor AAR, not served): its colours mapped to Android's.
package com.rich.oauth;

public final class R {
    public static final class color {
        public static final int translucent = android.R.color.transparent;
        public static final int white = android.R.color.white;
    }
}
