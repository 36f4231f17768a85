/*
 * Stand-in for the storage chooser library d.c.a.* (see README.md).
 * Opens the chooser's dialog at one folder: its folders and the files of the chosen type. A folder
 * opens in turn; a file closes the dialog and goes to the select listener.
 */
package d.c.a.t;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import d.c.a.m;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class a {
    public static final Map<m.a, List<String>> EXTENSIONS =
            Map.of(m.a.AUDIO, List.of("3gp", "aac", "amr", "flac", "m4a", "mp3", "ogg", "wav"));

    public static void b(String path, d.c.a.s.a config) {
        m.h = path;
        File[] files = new File(path).listFiles();
        List<File> shown = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (file.isDirectory() || EXTENSIONS.get(config.r).contains(extension)) {
                    shown.add(file);
                    names.add(file.isDirectory() ? name + "/" : name);
                }
            }
        }
        ListView list = new ListView(m.c.getContext());
        list.setBackgroundColor(config.q[0]);
        list.setAdapter(new ArrayAdapter<>(m.c.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = shown.get(position);
            if (file.isDirectory()) {
                b(file.getAbsolutePath(), config);
            } else {
                m.c.dismiss();
                m.e.accept(file.getAbsolutePath());
            }
        });
        m.c.setContentView(list);
        m.c.setOnCancelListener(dialog -> m.f.run());
        m.c.show();
    }
}
