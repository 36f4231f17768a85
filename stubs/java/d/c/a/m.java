/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The chooser: its activity, settings, dialog, listeners (e, f, g) and last folder.
 */
package d.c.a;

import android.app.Activity;
import android.app.Dialog;

import java.util.List;
import java.util.function.Consumer;

public class m {
    public enum a { AUDIO }

    public static Dialog c;
    public static d.c.a.s.a d;
    public static Consumer<String> e;
    public static Runnable f;
    public static Consumer<List<String>> g;
    public static String h;
    public final Activity b;

    public m(Activity b, d.c.a.s.a d) {
        this.b = b;
        m.d = d;
    }
}
