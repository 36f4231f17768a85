/*
 * Builds one Room database for table feo and caches it in a static field. The first creation of
 * the database file fills the table from a string array resource. After the build, the generated
 * DAO is stored in recordDao, which RecordRepository reads directly.
 */
package org.quarivan.raozery;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.quarivan.raozery.data.RecordDao;
import org.quarivan.raozery.model.Record;

/**
 * The app's one database; a first start fills table feo with the seed records.
 */
@Database(entities = {Record.class}, version = 1, exportSchema = false)
public abstract class AppController extends RoomDatabase {
    // Public and non-final so tests can close it and set it to null, which makes the next
    // getInstance build anew.
    public static AppController instance;
    public RecordDao recordDao;

    public abstract RecordDao getRecordDao();

    // Synchronized so two threads on a first call cannot build two databases.
    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            // Read up front because the callback captures the array; onCreate runs only when the
            // database file is new.
            String[] seeds = context.getResources().getStringArray(R.array.seed_records);
            instance = Room.databaseBuilder(context.getApplicationContext(), AppController.class, "raozery.db")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            for (String text : seeds) {
                                // Bound as a parameter so seed text is stored literally; ids
                                // autogenerate from 1 in array order and path stays null.
                                db.execSQL("INSERT INTO feo (text) VALUES (?)", new Object[]{text});
                            }
                        }
                    })
                    .build();
            instance.recordDao = instance.getRecordDao();
        }
        return instance;
    }
}
