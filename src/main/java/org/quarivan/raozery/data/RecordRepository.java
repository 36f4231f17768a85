package org.quarivan.raozery.data;

import androidx.lifecycle.LiveData;

import org.quarivan.raozery.AppController;
import org.quarivan.raozery.model.Record;

import java.util.List;

public class RecordRepository {
    public final AppController database;
    public final LiveData<List<Record>> records;

    public RecordRepository(AppController database) {
        this.database = database;
        records = database.recordDao.getRecords();
    }

    /** Writes on Room's background executor, as Room refuses writes on the main thread. */
    public void save(Record record) {
        database.getQueryExecutor().execute(() -> database.recordDao.save(record));
    }
}
