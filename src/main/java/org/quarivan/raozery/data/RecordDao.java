/*
 * Room DAO: live query of all feo rows, plus an update by primary key.
 */
package org.quarivan.raozery.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import org.quarivan.raozery.model.Record;

import java.util.List;

@Dao
public abstract class RecordDao {
    public final RoomDatabase roomDatabase;

    public RecordDao(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
    }

    @Query("SELECT * FROM feo")
    public abstract LiveData<List<Record>> getRecords();

    /**
     * Matches the row by id and writes every column of the passed record.
     */
    @Update
    public abstract void save(Record record);
}
