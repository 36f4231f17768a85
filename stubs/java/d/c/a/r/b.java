/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * The overview dialog: offers the storage, and a tap opens the chooser there.
 */
package d.c.a.r;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;

import d.c.a.m;

public class b extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{storage}, (dialog, which) -> d.c.a.t.a.b(storage, m.d))
                .create();
    }
}
