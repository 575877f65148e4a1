/*
 * Robolectric tests of the medicine photo album. A fake media-store provider serves rows for image
 * files the tests write into app storage, and the album groups them into folders. A chosen photo
 * travels back as the camera screen's result. The provider's file list is static, so setUp resets
 * it and the app data before each test.
 */
package com.raldator.medicine_alarm;

import static com.raldator.medicine_alarm.MedicineReminderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldator.medicine_alarm.mycamerax.activity.CameraActivity;
import com.raldator.medicine_alarm.photoutil.MediaSelectorFolder;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
@RunWith(RobolectricTestRunner.class)
public class MedicineAlbumTest {
    /** The device's media store: the image rows it holds, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Shared by every provider instance and test; row order is insertion order, which the
         * tests treat as newest first.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort order are ignored. Each row has six positional values, so the
            // album must request exactly six columns or MatrixCursor rejects the row.
            for (File f : files) cursor.addRow(new Object[]{f.getPath(), f.getName(), 1L, f.length(), 8, 8});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // App data is reset first, and the list is cleared before the provider is registered under
        // the media authority the album queries.
        new MedicineReminderTest().fresh();
        MediaStoreProvider.files.clear();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    /**
     * Writes an 8 × 8 JPEG, or a zero-length file when empty is true, and appends it as the next
     * provider row, so call order is row order.
     */
    static File image(String folder, String name, boolean empty) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!empty) Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.files.add(file);
        return file;
    }

    static MedicinePhotoActivity openAlbum(Intent intent) throws Exception {
        MedicinePhotoActivity album = Robolectric.buildActivity(MedicinePhotoActivity.class, intent).setup().get();
        // Up to 200 rounds of a 10 ms real sleep and a looper idle, about two seconds, until the
        // folders arrive or the empty text shows; the final 100 ms idle lets posted UI updates
        // run.
        for (int i = 0; i < 200 && album.folders == null && !"暂无照片".contentEquals(album.loadingTips.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return album;
    }

    @Test
    public void albumPickedFromFolderGoesBackThroughTheCamera() throws Exception {
        // Provider order is a2, b1, a1, so a2 is the newest.
        image("Camera", "a2.jpg", false);
        File box = image("药盒", "b1.jpg", false);
        image("Camera", "a1.jpg", false);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.tv_camera_album));
        Intent albumIntent = shadowOf(camera).getNextStartedActivity();
        MedicinePhotoActivity album = openAlbum(albumIntent);
        assertEquals("全部照片", album.titleText.getText().toString());
        // Three photos plus the all-photos placeholder.
        assertEquals(4, album.photoList.getChildCount());

        tap(album.titleText);
        PopupWindow popup = album.folderPopup.popupWindow;
        ViewGroup rows = popup.getContentView().findViewById(R.id.ll_medicine_folder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i)).getText().toString());
        // The counts leave out the placeholder.
        assertEquals(List.of("全部照片（3）", "Camera（2）", "药盒（1）"), names);
        tap(rows.getChildAt(2));
        // Picking a folder closes the popup and shows only that folder's photos, with no
        // placeholder outside all photos.
        assertFalse(popup.isShowing());
        assertEquals("药盒", album.titleText.getText().toString());
        assertEquals(1, album.photoList.getChildCount());
        tap(album.photoList.getChildAt(0));
        tap(album.tvSure);
        assertTrue(album.isFinishing());

        // The album's result is handed to the camera, which finishes with the chosen file's path
        // as its own result.
        shadowOf(camera).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(box.getPath(), shadowOf(camera).getResultIntent().getStringExtra("picture_path_key"));
    }

    @Test
    public void foldersGroupByPathNewestAsCoverWithPlaceholderOnlyInAllPhotos() throws Exception {
        // With no rows there are no folders, and the empty text shows.
        MedicinePhotoActivity album = openAlbum(null);
        assertNull(album.folders);
        assertEquals("暂无照片", album.loadingTips.getText().toString());

        // There are five rows, but all photos holds the placeholder plus three files and 药盒 holds
        // only b1, so the gif and the zero-length jpg are dropped.
        File newest = image("Camera", "a2.jpg", false);
        image("Camera", "moving.gif", false);
        image("药盒", "gone.jpg", true);
        File box = image("药盒", "b1.jpg", false);
        File oldest = image("Camera", "a1.jpg", false);
        album = openAlbum(null);
        List<MediaSelectorFolder> folders = album.folders;
        assertEquals(3, folders.size());
        MediaSelectorFolder all = folders.get(0), camera = folders.get(1), medicineBox = folders.get(2);
        assertTrue(all.isAllPhotos && all.files.get(0).isPlaceholder);
        // Each folder's cover is its first, newest row, and Camera keeps provider order.
        assertEquals(newest.getPath(), all.coverPath);
        assertEquals(4, all.files.size());
        assertEquals(List.of(newest.getPath(), oldest.getPath()), List.of(camera.files.get(0).path, camera.files.get(1).path));
        assertEquals("药盒", medicineBox.name);
        assertEquals(box.getPath(), medicineBox.coverPath);
        assertEquals(1, medicineBox.files.size());
    }
}
