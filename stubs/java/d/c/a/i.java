/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The chooser's style resource ids, linked by aapt from stubs/res.
 */
package d.c.a;

public final class i {
    public static final int DialogTheme = R.style.DialogTheme;
}
