/*
 * Shows one stored record, chosen by the required id argument, and lets the user record audio for
 * it, play its audio, clear its audio path or pick an existing file as its audio. The record
 * arrives through a LiveData built on a Room query of table feo. Every change made here is written
 * back through RecordRepository.save, and the LiveData re-runs the query whenever Room reports
 * that feo changed, which refreshes the record field. The recording and playing flags track
 * whether mediaRecorder and mediaPlayer are live; each is released and nulled when its action ends
 * and again in onDestroy.
 */
package org.quarivan.raozery.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.room.RoomSQLiteQuery;

import d.c.a.i;
import d.c.a.k;
import d.c.a.m;

import org.quarivan.raozery.data.RecordDao;
import org.quarivan.raozery.data.RecordQueryCallable;
import org.quarivan.raozery.data.RecordRepository;
import org.quarivan.raozery.navigation.RecordFragmentArgs;
import org.quarivan.raozery.model.Record;

import java.io.IOException;

import org.quarivan.raozery.AppController;
import org.quarivan.raozery.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecordFragment extends Fragment {

    /**
     * Read from the required id argument in onCreateView and bound into the record query in
     * onViewCreated.
     */
    public int recordId;
    public MediaRecorder mediaRecorder;
    public MediaPlayer mediaPlayer;
    /**
     * True only between a successful mediaRecorder.start and the next tap of the record button;
     * toggleRecording branches on it.
     */
    public boolean recording = false;
    /**
     * True while mediaPlayer exists and is playing; a second tap or playback completion sets it
     * back to false.
     */
    public boolean playing = false;
    public ImageView playButton, recordButton, resetButton, folderButton;
    public TextView recordText;
    public Chronometer chronometer;
    /**
     * fileName is set when a recording starts and read again when it stops, so both uses of
     * storageDir + "/" + fileName name the same file.
     */
    public String storageDir, fileName;
    public RecordRepository recordRepository;
    /**
     * Set only by onRecordLoaded; the click handlers change this same instance and then save it.
     */
    public Record record;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record, container, false);

        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        // Lets the bundle unmarshal any parceled values with the app's class loader before they
        // are read.
        args.setClassLoader(RecordFragmentArgs.class.getClassLoader());
        if (args.containsKey("id")) {
            recordId = args.getInt("id");
        } else {
            throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
        }

        recordText = v.findViewById(R.id.text_record_text);
        playButton = v.findViewById(R.id.image_play);
        recordButton = v.findViewById(R.id.image_record);
        resetButton = v.findViewById(R.id.image_refresh);
        folderButton = v.findViewById(R.id.image_folder);
        chronometer = v.findViewById(R.id.chronometer);
        // Recordings are written to the root of the app's own external files directory.
        storageDir = requireActivity().getExternalFilesDir("/").getAbsolutePath();

        recordRepository = new RecordRepository(AppController.getInstance(getContext()));

        return v;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Clears the static callback that pickFolder sets to this::onFileChosen, so it no longer
        // refers to a destroyed fragment.
        m.e = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Observe the record with the given id
        RecordDao recordDao = recordRepository.database.recordDao;
        // acquire reserves one bind slot for the single placeholder; bindLong fills slot 1 with
        // recordId, so id 7 runs WHERE id = 7.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM feo WHERE id = ?", 1);
        query.bindLong(1, recordId);
        // The false argument means the query does not run in a transaction; observing with the
        // view lifecycle stops delivery once the view is destroyed.
        recordDao.roomDatabase.getInvalidationTracker().createLiveData(new String[]{"feo"}, false, new RecordQueryCallable(recordDao, query)).observe(getViewLifecycleOwner(), this::onRecordLoaded);

        recordButton.setOnClickListener(this::toggleRecording);

        playButton.setOnClickListener((v) -> {
            if (playing) {
                playing = false;
                // The player is stopped, released and nulled so the next tap builds a fresh one
                // from the current record.path.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recorder_play));
            } else {
                playing = true;
                // MediaPlayer.create returns null when the player cannot be created; with a null
                // path no player is created, and in both cases the flag is reset and the icon
                // stays unchanged.
                mediaPlayer = record.path == null ? null : MediaPlayer.create(requireContext(), Uri.parse(record.path));
                if (mediaPlayer == null) {
                    playing = false;
                    return;
                }
                playButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recorder_pause));
                mediaPlayer.start();
                // When playback finishes on its own, this resets the same state as a stop tap
                // does.
                mediaPlayer.setOnCompletionListener((player) -> {
                    playing = false;
                    playButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recorder_play));
                    mediaPlayer.release();
                    mediaPlayer = null;
                });
            }
        });

        resetButton.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.record_reset);
            // Only the positive button changes anything; the negative listener is empty and just
            // dismisses the dialog.
            builder.setPositiveButton(R.string.eny, this::resetRecord);
            builder.setNegativeButton(R.string.tsia, (dialog, id) -> {
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        });

        folderButton.setOnClickListener(this::pickFolder);
    }

    /**
     * Clears only the stored path and saves; the audio file on disk is left where it is.
     */
    public void resetRecord(DialogInterface dialogInterface, int i) {
        record.path = null;
        recordRepository.save(record);
    }

    /**
     * A chosen file replaces any recorded path.
     */
    public void onFileChosen(String path) {
        record.path = path;
        recordRepository.save(record);
        Toast.makeText(requireActivity(), R.string.text_record_saved, Toast.LENGTH_SHORT).show();
    }

    public void onRecordLoaded(Record r) {
        record = r;
        recordText.setText(record.text);
    }

    public void toggleRecording(View view) {
        if (recording) {
            chronometer.stop();
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            // The path is saved only after mediaRecorder.stop, so the stored path points at the
            // file the recorder just wrote.
            record.path = storageDir + "/" + fileName;
            recordRepository.save(record);
            recording = false;
            recordButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.record_btn));
        } else {
            // If permission is missing it is only requested and nothing is recorded; the user must
            // tap again after granting it.
            boolean recordPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!recordPermission) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
            if (recordPermission) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();

                // One file per record: id 7 gives raozery_audio_7.3gp, so re-recording overwrites
                // that record's earlier audio.
                fileName = "raozery_audio_" + record.id + ".3gp";

                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // Requests 16 × 44100 = 705600 bits per second.
                mediaRecorder.setAudioEncodingBitRate(16 * 44100);
                mediaRecorder.setAudioSamplingRate(44100);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(storageDir + "/" + fileName);

                // If prepare fails, the timer and recorder are undone and recording stays false,
                // so the next tap tries again from scratch.
                try {
                    mediaRecorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    chronometer.stop();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    return;
                }

                // The flag and icon change only after start succeeds.
                mediaRecorder.start();
                recording = true;
                recordButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.record_btn_recording));
            }
        }
    }

    public void pickFolder(View view) {

        // As with recording, a missing permission is only requested, and the user must tap again.
        boolean storagePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!storagePermission) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        if (storagePermission) {
            // Configure the storage chooser for audio files
            d.c.a.s.a config = new d.c.a.s.a();
            FragmentActivity activity = requireActivity();
            config.a = requireActivity().getFragmentManager();
            config.e = false;
            config.b = true;
            config.c = false;
            config.f = true;
            config.g = false;
            config.h = false;
            config.i = false;
            config.j = false;
            config.k = false;
            config.p = null;
            config.r = m.a.AUDIO;
            config.d = 2.0F;
            config.l = false;
            config.m = false;
            config.o = "file";
            config.q = activity.getResources().getIntArray(d.c.a.c.default_light);

            // m.e is set to onFileChosen here and cleared in onDestroy.
            m chooser = new m(activity, config);
            m.e = this::onFileChosen;

            // Prepare the chooser dialog and its default listeners
            m.c = new Dialog(chooser.b, i.DialogTheme);
            if (m.e == null) {
                m.e = new d.c.a.j(chooser);
            }
            if (m.f == null) {
                m.f = new k(chooser);
            }
            if (m.g == null) {
                m.g = new d.c.a.l(chooser);
            }

            // If m.d.k is set and m.h holds a path, that path goes to d.c.a.t.a.b and the method
            // ends; otherwise m.d.i chooses between the external storage root and showing a
            // d.c.a.r.b tagged storagechooser_dialog.
            if (m.d.k) {
                String lastPath = m.h;
                if (lastPath != null) {
                    d.c.a.t.a.b(lastPath, m.d);
                    return;
                }
            }
            if (m.d.i) {
                d.c.a.t.a.b(Environment.getExternalStorageDirectory().getAbsolutePath(), m.d);
            } else {
                new d.c.a.r.b().show(m.d.a, "storagechooser_dialog");
            }
        }
    }
}
