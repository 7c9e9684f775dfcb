// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served): keeps the system density.
package me.jessyan.autosize;

public final class AutoSizeCompat {
    public static void autoConvertDensityOfGlobal(android.content.res.Resources resources) {}
}
