/*
 * Holds a mutable static level that starts at 1, and a constant NONE of 0.
 */
package android.app;

public class Defaults {
    public static int level = 1;
    public static final int NONE = 0;
}
