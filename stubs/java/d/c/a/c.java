/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The chooser's integer-array resource ids, linked by aapt from stubs/res.
 */
package d.c.a;

public final class c {
    public static final int default_light = R.array.default_light;
}
