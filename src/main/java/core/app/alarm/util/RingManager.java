/*
 * Reads the device's alarm sounds once into rings, marking the first as selected. current returns
 * the marked ring, and setListener reports it at once through onRingNamed. openPicker shows the
 * titles in a single-choice dialog, and each choice previews its sound through the shared
 * mediaPlayer. Only 确定 moves the mark and calls onRingSelected; every way of closing the dialog
 * stops the preview.
 */
package core.app.alarm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.raldator.napalarm.bean.RingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's alarm sounds, lets the user pick one in a dialog while previewing it, and
 * reports the choice to the listener.
 */
public class RingManager {
    public interface RingListener {
        /** A ring was confirmed in the picker. */
        void onRingSelected(boolean changed, String ringUri, String ringName);

        /** The ring in use was named: the device's default one when the manager starts. */
        void onRingNamed(String ringUri, String ringName);
    }

    public final Activity activity;
    /**
     * This cache is filled by the first loadRings call that finds sounds and is not refreshed
     * after that.
     */
    public final List<RingBean> rings = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public RingListener listener;

    public RingManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(RingListener listener) {
        this.listener = listener;
        // current calls loadRings, so setting the listener reads the device's sounds if they are
        // not yet cached.
        RingBean current = current();
        if (current != null) listener.onRingNamed(current.path, current.title);
    }

    /** The device's alarm sounds, read once; the first is selected until the user picks another. */
    public List<RingBean> loadRings() {
        // If the device has no alarm sounds, the list stays empty and the query runs again on
        // every call.
        if (rings.isEmpty()) {
            RingtoneManager manager = new RingtoneManager(activity);
            manager.setType(RingtoneManager.TYPE_ALARM);
            Cursor cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                Uri uri = manager.getRingtoneUri(cursor.getPosition());
                // rings.isEmpty() is true only for the first row, so three sounds are added as
                // selected true, false, false.
                rings.add(new RingBean(rings.isEmpty(), title, uri.toString()));
            }
        }
        return rings;
    }

    public RingBean current() {
        for (RingBean ring : loadRings()) {
            if (ring.isSelect) return ring;
        }
        return null;
    }

    public void openPicker() {
        List<RingBean> list = loadRings();
        String[] titles = new String[list.size()];
        // This stays -1 when no ring is marked, and the dialog then opens with nothing checked.
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.get(i).title;
            if (list.get(i).isSelect) checked = i;
        }
        // A one-element array lets the click lambdas update the choice.
        final int[] choice = {checked};
        new AlertDialog.Builder(activity)
                .setTitle("选择铃声")
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    choice[0] = which;
                    preview(list.get(which).path);
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    stopPreview();
                    // If nothing was tapped and nothing was marked, 确定 only stops the preview.
                    if (choice[0] < 0) return;
                    // Afterwards exactly the confirmed ring is marked.
                    for (int i = 0; i < list.size(); i++) list.get(i).isSelect = i == choice[0];
                    RingBean ring = list.get(choice[0]);
                    // changed is passed as true even when the same ring is confirmed again.
                    if (listener != null) listener.onRingSelected(true, ring.path, ring.title);
                })
                .setNegativeButton("取消", (dialog, which) -> stopPreview())
                .setOnCancelListener(dialog -> stopPreview())
                .show();
    }

    public void preview(String path) {
        // Any playing preview is stopped before a new player takes its place in the field.
        stopPreview();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(activity, Uri.parse(path));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // a sound that can't be played is only left silent
            release();
        }
    }

    public void stopPreview() {
        // The isPlaying check leaves alone a player that has finished or never started.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null makes stopPreview and release do nothing until preview
            // runs again.
            mediaPlayer = null;
        }
    }
}
