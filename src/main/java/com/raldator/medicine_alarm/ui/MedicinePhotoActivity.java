/*
 * Lets the user pick one image from the device's media store and returns its path to the caller.
 * initBaseView builds a three-column grid over the photos list, then starts a background thread
 * that queries the media store newest first. That thread groups the non-GIF files with a non-zero
 * length by parent directory and prepends a combined entry that starts with a placeholder item. It
 * passes the resulting folder list to a MediaLoader. Tapping the title opens a popup built from
 * the folders field, but only while no scan is running. The confirm button finishes with RESULT_OK
 * and a "path" extra only when selectedPath is non-empty.
 */
package com.raldator.medicine_alarm.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.photoutil.MediaSelectorFile;
import com.raldator.medicine_alarm.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.modules.medicine.photo.FolderSelectListener;
import lib.modules.medicine.photo.FolderPopup;
import lib.modules.medicine.photo.MediaLoader;
import lib.modules.medicine.photo.MediaStoreQuery;
import lib.modules.medicine.photo.PhotoAdapter;
import lib.modules.medicine.photo.PhotoClickListener;
import medicine.alarm.common.helper.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MedicinePhotoActivity extends BFYBaseActivity {
    /**
     * List instance given to PhotoAdapter when the grid is built; it starts empty.
     */
    public ArrayList<MediaSelectorFile> photos = new ArrayList<>();
    /**
     * Folder list given to FolderPopup on the first title tap; it is declared without an initial
     * value.
     */
    public List<MediaSelectorFolder> folders;
    /**
     * Created during field initialization with this activity; its context supplies the
     * ContentResolver used by the scan thread.
     */
    public MediaStoreQuery mediaStore = new MediaStoreQuery(this);
    public PhotoAdapter photoAdapter;
    public TextView tvSure;
    public RecyclerView photoList;

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_medicine_alarm_photo;
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Path of the chosen image; the empty string means nothing is chosen, and the confirm button
     * checks for exactly that value.
     */
    public String selectedPath = "";

    public TextView titleText;
    /**
     * Set by the loader thread while the scan runs; read on the UI thread to block the folder popup.
     */
    public boolean isLoading;
    /**
     * Created on the first title tap and reused afterwards, so later taps only open or close the
     * same popup.
     */
    public FolderPopup folderPopup;
    public TextView loadingTips;

    @Override
    public void initBaseView(Bundle bundle) {
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        CommonUtil.adaptStatusBar(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        // Must run before the adapter setup, because photoList is null until bindViews looks it
        // up.
        bindViews();
        photoAdapter = new PhotoAdapter(this, photos, new PhotoClickListener(this));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);
        // The scan runs off the UI thread; its results leave the thread only through
        // loader.onLoaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                MediaLoader loader = new MediaLoader(MedicinePhotoActivity.this);
                // Keeps rows whose media type matches SELECTION_ARGS and whose size is positive,
                // newest modification first, so every group below is filled in newest-to-oldest
                // order.
                Cursor cursor = mediaStore.context.getContentResolver()
                        .query(MediaStoreQuery.QUERY_URI, MediaStoreQuery.PROJECTION, "media_type=? AND _size>0",
                                MediaStoreQuery.SELECTION_ARGS, "date_modified desc");
                // A missing or empty cursor skips grouping entirely and reports null to the
                // loader.
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    ArrayList<MediaSelectorFile> allFiles = new ArrayList<>();
                    ArrayList<MediaSelectorFolder> folderList = new ArrayList<>();
                    // nothing is ever added to this list
                    ArrayList<MediaSelectorFile> videoFiles = new ArrayList<>();
                    Log.e("hhc", "xxxxxx");
                    while (cursor.moveToNext()) {
                        MediaSelectorFile file = new MediaSelectorFile();
                        file.name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        file.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                        // A row is kept only if both name and path are non-blank and the name does
                        // not end in ".gif"; size, width and height are read only for kept rows.
                        if (!TextUtils.isEmpty(file.name) && !TextUtils.isEmpty(file.path)
                                && TextUtils.getTrimmedLength(file.name) != 0 && TextUtils.getTrimmedLength(file.path) != 0
                                && !file.name.endsWith(".gif")) {
                            file.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                            file.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                            file.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                            // Drops files whose on-disk length is 0, including paths that no
                            // longer exist (File.length returns 0 for them), even though the store
                            // listed a positive size.
                            if (new File(file.path).length() > 0L) {
                                File parentFile = new File(file.path).getParentFile();
                                if (parentFile != null) {
                                    file.folderName = parentFile.getName();
                                    file.folderPath = parentFile.getAbsolutePath();
                                }
                                // The probe carries only folderPath, so finding an existing group
                                // through contains and indexOf depends on how MediaSelectorFolder
                                // defines equality.
                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                folder.folderPath = file.folderPath;
                                if (folderList.size() > 0 && folderList.contains(folder) && folderList.indexOf(folder) >= 0) {
                                    folderList.get(folderList.indexOf(folder)).files.add(file);
                                } else {
                                    folder.name = file.folderName;
                                    folder.files.add(file);
                                    folder.coverPath = file.path;
                                    folderList.add(folder);
                                }
                                allFiles.add(file);
                            }
                        }
                    }
                    cursor.close();
                    Log.e("hhc", "yyyy");
                    // Example: two kept images a, b in one directory and c in another give
                    // allFiles [placeholder, a, b, c] and folderList [combined, first directory,
                    // second directory].
                    if (allFiles.size() > 0) {
                        MediaSelectorFile placeholder = new MediaSelectorFile();
                        placeholder.isPlaceholder = true;
                        // Only the combined list gets the placeholder at index 0; per-directory
                        // folders hold real files only.
                        allFiles.add(0, placeholder);
                        MediaSelectorFolder allPhotos = new MediaSelectorFolder();
                        allPhotos.folderPath = "全部照片";
                        allPhotos.name = "全部照片";
                        // Index 1 is the newest real file, because index 0 now holds the
                        // placeholder; allFiles has at least two entries at this point.
                        allPhotos.coverPath = allFiles.get(1).path;
                        allPhotos.files.addAll(allFiles);
                        allPhotos.isAllPhotos = true;
                        folderList.add(0, allPhotos);
                        // When present, the video entry is inserted directly after the combined
                        // photo entry, at index 1.
                        if (videoFiles.size() > 0) {
                            MediaSelectorFolder allVideos = new MediaSelectorFolder();
                            allVideos.folderPath = "全部视频";
                            allVideos.name = "全部视频";
                            allVideos.coverPath = videoFiles.get(0).path;
                            allVideos.files.addAll(videoFiles);
                            allVideos.isAllVideos = true;
                            folderList.add(folderList.indexOf(allPhotos) + 1, allVideos);
                        }
                        // A populated list goes to the loader; null, not an empty list, signals
                        // that no usable image was found.
                        loader.onLoaded(folderList);
                    } else {
                        loader.onLoaded(null);
                    }
                    Log.e("hhc", "zzzz");
                } else {
                    if (cursor != null) cursor.close();
                    loader.onLoaded(null);
                }
                // Cleared only after onLoaded has returned, so title taps stay ignored until the
                // loader callback has run.
                isLoading = false;
            }
        }).start();
    }

    /**
     * Looks up the views, applies the font to the confirm and title texts, and wires the close,
     * confirm and title click handlers.
     */
    public final void bindViews() {
        tvSure = findViewById(R.id.tv_sure);
        photoList = findViewById(R.id.rc_all_photo);
        titleText = findViewById(R.id.tv_get_title);
        loadingTips = findViewById(R.id.tv_loading_tips);
        CommonUtil.applyFont(tvSure);
        CommonUtil.applyFont(titleText);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);

        tvSure.setOnClickListener(v -> {
            // isFastClick drops rapid repeated taps so the result is not set twice.
            if (CommonUtil.isFastClick()) {
                return;
            }
            // With nothing chosen, a long toast appears and the activity stays open.
            if (selectedPath.equals("")) {
                Toast.makeText(MedicinePhotoActivity.this, "请选择一张图片", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                // The caller reads the chosen file from the "path" extra.
                intent.putExtra("path", selectedPath);
                Log.e("dgvuyaguyvdv", selectedPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        titleText.setOnClickListener(v -> {
            // While the scan thread runs, or on a too-fast repeat, the tap is ignored.
            if (isLoading || CommonUtil.isFastClick()) return;
            if (folderPopup == null) {
                // The first tap creates the popup and shows it at the bottom of v's window; later
                // taps close it if it is showing, otherwise re-anchor it and show it again.
                folderPopup = new FolderPopup(this, folders);
                //设置选择监听
                folderPopup.selectListener = new FolderSelectListener(this);
                folderPopup.anchorView = v;
                folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                folderPopup.setOpen(true);
            } else if (folderPopup.popupWindow.isShowing()) {
                folderPopup.setOpen(false);
            } else {
                folderPopup.anchorView = v;
                folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                folderPopup.setOpen(true);
            }
        });
    }

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED.
     */
    private void onCloseClicked(View view) {
        finish();
    }
}
