package org.quarivan.raozery.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import org.quarivan.raozery.R;

/**
 * The navigation from the record list to one record, carrying its id as argument "id".
 */
public class ShowRecordAction implements NavDirections {
    public final int id;

    public ShowRecordAction(int id) {
        this.id = id;
    }

    @Override
    public int getActionId() {
        return R.id.show_record;
    }

    @Override
    public Bundle getArguments() {
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        return arguments;
    }
}
