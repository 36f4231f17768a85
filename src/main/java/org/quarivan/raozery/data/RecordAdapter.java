/*
 * A list adapter that renders each record's text in a plain text row. Submitted lists are diffed
 * by id, then by text. Every row's click is forwarded to the public listener.
 */
package org.quarivan.raozery.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.quarivan.raozery.model.Record;

import java.util.Objects;

/**
 * Shows each record's text in a row and hands a tapped row's view to onItemClickListener.
 */
public class RecordAdapter extends ListAdapter<Record, RecyclerView.ViewHolder> {
    /**
     * Must be set before any row is tapped, or the click lambda throws on null.
     */
    public View.OnClickListener onItemClickListener;

    public RecordAdapter() {
        super(new DiffUtil.ItemCallback<Record>() {
            @Override
            public boolean areItemsTheSame(@NonNull Record oldItem, @NonNull Record newItem) {
                // Rows match by primary key, so an edited record keeps its row and is rebound
                // rather than reinserted.
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Record oldItem, @NonNull Record newItem) {
                // Only text is compared because only text is shown; Objects.equals also treats two
                // null texts as equal.
                return Objects.equals(oldItem.text, newItem.text);
            }
        });
    }

    /**
     * Lets callers map a row position to its record, for example to read its id.
     */
    public Record getRecordAt(int position) {
        return getItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // The field is read at click time, so a listener assigned after rows exist still receives
        // taps.
        view.setOnClickListener(v -> onItemClickListener.onClick(v));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).text);
    }
}
