/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The default multiple select listener: hands each picked path to the select listener.
 */
package d.c.a;

import java.util.List;
import java.util.function.Consumer;

public class l implements Consumer<List<String>> {
    public l(m chooser) {
    }

    @Override
    public void accept(List<String> paths) {
        paths.forEach(m.e);
    }
}
