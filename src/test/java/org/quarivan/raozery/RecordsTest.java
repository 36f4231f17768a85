/*
 * Robolectric tests that launch MainActivity and drive its list, the record screen, permissions,
 * recording, playback, reset and file picking. Room works on its own threads, so every check goes
 * through await, which advances the main looper until the condition holds. pathOf reads the path
 * column straight from SQLite. After each test the singleton database is closed and cleared.
 */
package org.quarivan.raozery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quarivan.raozery.data.RecordAdapter;
import org.quarivan.raozery.data.RecordRepository;
import org.quarivan.raozery.fragments.RecordFragment;
import org.quarivan.raozery.model.Record;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The app's jobs, each from the launcher activity; start() is also the README's start. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Chosen as a file path, then registered with ShadowMediaPlayer as 500 ms of media.
     */
    static final String TAKE = "/music/take.3gp";
    /**
     * A field initializer, so each test method's fresh instance launches its own activity.
     */
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @After
    public void closeDatabase() {
        // Clearing the singleton makes the next test's getInstance build a new database instead of
        // reusing a closed one.
        AppController.instance.close();
        AppController.instance = null;
    }

    @Test
    public void start() {
        RecyclerView rows = rows();
        // Expects one row for each of the three seeded records.
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(((TextView) rows.getChildAt(i)).getText());
        }
    }

    @Test
    public void listFollowsChanges() {
        RecyclerView rows = rows();

        Record record = new Record();
        // Takes the id of an existing row so the update hits it; path is left null, and @Update
        // writes that too.
        record.id = ((RecordAdapter) rows.getAdapter()).getRecordAt(1).id;
        record.text = "Changed";
        new RecordRepository(AppController.instance).save(record);
        // The LiveData query re-emits after the write, and the diff rebinds row 1 because its text
        // changed.
        await(() -> ((TextView) rows.getChildAt(1)).getText().toString().equals("Changed"));
    }

    @Test
    public void tapShowsTheRecordOfItsId() {
        // Position 1 holds id 2, since ids start at 1 in seed order.
        RecordFragment fragment = open(1);
        assertEquals(2, fragment.recordId);
        assertEquals("How are you?", fragment.recordText.getText().toString());
    }

    @Test
    public void recordWithoutIdFails() {
        // Expects IllegalStateException without any arguments, and IllegalArgumentException with
        // an empty Bundle.
        assertThrows(IllegalStateException.class, () -> show(new RecordFragment()));
        RecordFragment withoutId = new RecordFragment();
        withoutId.setArguments(new Bundle());
        assertThrows(IllegalArgumentException.class, () -> show(withoutId));
    }

    @Test
    public void tapsWithoutPermissionOnlyAskForIt() {
        RecordFragment fragment = open(0);
        // Without the grant, a tap must only request the permission and leave recording off.
        fragment.recordButton.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(fragment.recording);
        fragment.folderButton.performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No dialog means the folder tap did not open a chooser.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recordingSavesTheFileOnTheRow() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordFragment fragment = open(0);
        fragment.recordButton.performClick();
        assertTrue(fragment.recording);
        fragment.recordButton.performClick();
        assertFalse(fragment.recording);
        // Row 0 is id 1, so the expected file name carries 1.
        String file = activity.getExternalFilesDir("/").getAbsolutePath() + "/raozery_audio_1.3gp";
        await(() -> file.equals(pathOf(1)));
    }

    @Test
    public void playStopsOnSecondTapOrAtTheEnd() {
        RecordFragment fragment = open(0);
        // With no path yet, this tap must change nothing; afterwards the chosen file is awaited on
        // the loaded record.
        fragment.playButton.performClick();
        fragment.onFileChosen(TAKE);
        await(() -> TAKE.equals(fragment.record.path));
        fragment.playButton.performClick();
        assertFalse(fragment.playing);
        // MediaInfo(500, 0): 500 ms duration and no preparation delay, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(TAKE)), new ShadowMediaPlayer.MediaInfo(500, 0));

        fragment.playButton.performClick();
        assertTrue(fragment.mediaPlayer.isPlaying());
        // A second tap while playing must stop playback and clear the player.
        fragment.playButton.performClick();
        assertFalse(fragment.playing);
        assertNull(fragment.mediaPlayer);

        // This run is left to finish: await's 10 ms looper steps pass the 500 ms end, and
        // completion clears both fields.
        fragment.playButton.performClick();
        assertTrue(fragment.playing);
        await(() -> !fragment.playing && fragment.mediaPlayer == null);
    }

    @Test
    public void resetClearsThePathOnlyOnYes() {
        RecordFragment fragment = open(0);
        fragment.onFileChosen(TAKE);
        await(() -> TAKE.equals(pathOf(1)));

        // The first dialog is declined with No; only the second, answered Yes, may clear the path.
        fragment.resetButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.record_reset), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        fragment.resetButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> pathOf(1) == null);
    }

    @Test
    public void pickedAudioFileIsSavedOnTheRow() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        File song = new File(storage, "song.mp3");
        // notes.txt is filtered out by extension, so the chooser must list song.mp3 alone.
        assertTrue(song.createNewFile() && new File(storage, "notes.txt").createNewFile());
        // Position 2 is id 3, the row pathOf(3) later reads.
        RecordFragment fragment = open(2);

        fragment.folderButton.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is the storage entry of the overview dialog; tapping it opens the chooser at that
        // folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser's file list is its content view, the first child of android.R.id.content.
        ListView files = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getCount());
        assertEquals("song.mp3", files.getItemAtPosition(0));
        // Tapping a file closes the chooser and hands its absolute path to the select listener.
        files.performItemClick(null, 0, 0);

        await(() -> song.getAbsolutePath().equals(pathOf(3)));
        assertEquals(activity.getString(R.string.text_record_saved), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list's row at this position and returns the record screen, once it shows the row. */
    RecordFragment open(int position) {
        // Child index equals adapter position only while every row is laid out, as with the three
        // seeded rows.
        rows().getChildAt(position).performClick();
        // The record screen is a child of the nav host, and its primary navigation fragment is the
        // current destination.
        FragmentManager host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host).getChildFragmentManager();
        // Also waits for the record, which the screen loads asynchronously.
        await(() -> host.getPrimaryNavigationFragment() instanceof RecordFragment
                && ((RecordFragment) host.getPrimaryNavigationFragment()).record != null);
        return (RecordFragment) host.getPrimaryNavigationFragment();
    }

    void show(RecordFragment fragment) {
        // commitNow runs the fragment's creation synchronously, so its exception surfaces inside
        // assertThrows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The record list of the launched activity, once Room has filled it. */
    RecyclerView rows() {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Rows appear only after Room delivers the list and the main looper lays it out.
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Runs the main looper until the condition holds, while Room works on its own threads. */
    static void await(BooleanSupplier condition) {
        // At most 200 rounds: each round advances the main looper by 10 ms of shadow time and
        // sleeps 5 ms of real time for Room's threads. That gives up to 2 s of shadow time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(5_000_000);
        }
        // The final check makes a timeout fail the test.
        assertTrue(condition.getAsBoolean());
    }

    static String pathOf(int id) {
        try (Cursor cursor = AppController.instance.getOpenHelper().getReadableDatabase()
                .query("SELECT path FROM feo WHERE id = ?", new Object[]{id})) {
            cursor.moveToFirst();
            // Returns null for a null path, which the reset test waits for; the row must exist.
            return cursor.getString(0);
        }
    }
}
