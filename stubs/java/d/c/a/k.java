/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The default cancel listener: closes the chooser's dialog.
 */
package d.c.a;

public class k implements Runnable {
    public k(m chooser) {
    }

    @Override
    public void run() {
        m.c.dismiss();
    }
}
