package support.navigation.record.actions;

import org.quarivan.raozery.navigation.ShowRecordAction;

/**
 * The navigation actions that leave the record list.
 */
public class RecordListActions {
    public static ShowRecordAction showRecord(int id) {
        return new ShowRecordAction(id);
    }
}
