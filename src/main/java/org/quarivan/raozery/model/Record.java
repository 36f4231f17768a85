package org.quarivan.raozery.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of table feo: a text and the path of the audio that belongs to it, or null.
 */
@Entity(tableName = "feo")
public class Record {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String text;
    public String path;
}
