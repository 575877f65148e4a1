/*
 * Offers three buttons: take a photo, choose from an album screen, or cancel. A camera photo is
 * written as a JPEG to the requested picturePath. An album choice passes on the path that screen
 * returns. In both cases the path goes back under "picture_path_key" with RESULT_OK and the screen
 * finishes.
 */
package com.raldator.medicine_alarm.mycamerax.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.mycamerax.util.CameraParam;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the medicine photo through the device's camera app and writes it to picturePath, or picks
 * one from the album; either way the path goes back as "picture_path_key".
 */
public class CameraActivity extends Activity {
    private static final int TAKE_PHOTO = 1;
    private static final int PICK_PHOTO = 2;
    private CameraParam param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_camera);
        // The param arrives deserialized, so its transient activity is null here. Only picturePath
        // is used.
        param = (CameraParam) getIntent().getSerializableExtra("camera_param_key");
        findViewById(R.id.tv_camera_take).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO));
        findViewById(R.id.tv_camera_album).setOnClickListener(v ->
                startActivityForResult(new Intent(this, MedicinePhotoActivity.class), PICK_PHOTO));
        findViewById(R.id.tv_camera_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns without calling setResult, so the caller sees
        // RESULT_CANCELED once this screen is closed.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            try (FileOutputStream out = new FileOutputStream(param.picturePath)) {
                // Quality 100 keeps the JPEG as close as possible to the returned bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // When the write fails, no path is returned and the screen stays open.
                return;
            }
            returnPath(param.picturePath);
        } else if (requestCode == PICK_PHOTO) {
            // The album screen's "path" extra is passed through as it stands.
            returnPath(data.getStringExtra("path"));
        }
    }

    /**
     * Only this method sets RESULT_OK, and it always finishes the screen right after.
     */
    private void returnPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("picture_path_key", path);
        setResult(RESULT_OK, intent);
        finish();
    }
}
