/*
 * Lists the records exposed by RecordRepository.records in a vertical RecyclerView and, when an
 * item view is tapped, navigates to that record by id. onCreateView builds the list, adapter and
 * repository and wires the adapter's click listener. onViewCreated then starts observing the
 * records, so the adapter already exists when the first list arrives.
 */
package org.quarivan.raozery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import support.navigation.record.actions.RecordListActions;

import org.quarivan.raozery.data.RecordAdapter;
import org.quarivan.raozery.data.RecordRepository;
import org.quarivan.raozery.model.Record;
import org.quarivan.raozery.navigation.ShowRecordAction;

import java.util.List;

import org.quarivan.raozery.AppController;
import org.quarivan.raozery.R;

public class RecordListFragment extends Fragment {
    public RecordRepository recordRepository;
    public RecyclerView recyclerView;
    public RecordAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_list, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The RecyclerView's own size does not depend on adapter contents, so item changes need no
        // full relayout of the list.
        recyclerView.setHasFixedSize(true);

        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        recordRepository = new RecordRepository(AppController.getInstance(getContext()));

        adapter.onItemClickListener = this::onItemClick;

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume on a
        // new view.
        recordRepository.records.observe(getViewLifecycleOwner(), this::onRecordsChanged);
    }

    public void onRecordsChanged(List<Record> records) {
        adapter.submitList(records);
    }

    public void onItemClick(View view) {
        // Maps the tapped item view to its holder and then to its current adapter position.
        int pos = recyclerView.findContainingViewHolder(view).getAdapterPosition();

        Record record = adapter.getRecordAt(pos);

        // Only the record's id is passed on; the target screen loads the record itself.
        ShowRecordAction action =
                RecordListActions.showRecord( record.id );
        NavHostFragment.findNavController(this).navigate(action);

    }


}
