/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The chooser's settings: a opens the overview, i skips it for the storage, k reopens the last
 * folder, q holds the colours and r the file type; the other flags change nothing here.
 */
package d.c.a.s;

import android.app.FragmentManager;

public class a {
    public FragmentManager a;
    public boolean b, c, e, f, g, h, i, j, k, l, m;
    public float d;
    public String o, p;
    public int[] q;
    public d.c.a.m.a r;
}
