/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The default select listener: shows the picked path.
 */
package d.c.a;

import android.widget.Toast;

import java.util.function.Consumer;

public class j implements Consumer<String> {
    public final m chooser;

    public j(m chooser) {
        this.chooser = chooser;
    }

    @Override
    public void accept(String path) {
        Toast.makeText(chooser.b, path, Toast.LENGTH_SHORT).show();
    }
}
