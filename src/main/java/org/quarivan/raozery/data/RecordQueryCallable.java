package org.quarivan.raozery.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import org.quarivan.raozery.model.Record;

import java.util.concurrent.Callable;

/**
 * Runs a query of table feo and turns its first row into a Record, or null when there is none.
 */
public class RecordQueryCallable implements Callable<Record> {
    public final RecordDao recordDao;
    public final RoomSQLiteQuery query;

    public RecordQueryCallable(RecordDao recordDao, RoomSQLiteQuery query) {
        this.recordDao = recordDao;
        this.query = query;
    }

    @Override
    public Record call() {
        try (Cursor cursor = recordDao.roomDatabase.query(query)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Record record = new Record();
            record.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            record.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            record.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            return record;
        }
    }
}
