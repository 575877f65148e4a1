/*
 * Robolectric tests of the three-by-three jigsaw, run with native graphics so bitmaps are real.
 * They cover the main tab's permission flow before the puzzle opens, cutting a camera or album
 * photo into pieces, shuffling, and solving by tapping pairs of cells to swap them. Started
 * activities, including the system permission request, are read back from the application's queue
 * and answered with receiveResult.
 */
package com.raldator.jigsawthree;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.raldator.jigsawthree.ui.JigsawActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawActivityTest {

    /**
     * Pops the next started activity from the application-wide queue, or returns null when it is
     * empty; each call consumes one entry.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Confirms the explanation, then answers the system's request with the result for each permission. */
    private static void answer(Activity activity, int result) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("存储权限：用于从相册选取拼图照片\n\n相机权限：用于拍摄拼图照片", shadowOf(dialog).getMessage().toString());
        // The explanation dialog comes first, and nothing is requested until it is confirmed.
        assertNull(next());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm click's request run, which Robolectric records as a started
        // permission-request intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = next();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA), Arrays.asList(asked));
        int[] results = new int[asked.length];
        // −1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED; each asked
        // permission gets the same answer.
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void tileAsksForStorageAndCameraThenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_two).performClick();
        // With all three denied, a tap on the tile must ask first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        // The denied round ends in the settings toast, and the granted round opens the puzzle.
        for (int result : new int[]{-1, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(R.id.iv_tab_two).performClick();
            answer(main, result);
        }
        assertEquals("请到设置-应用-权限管理中开启存储相机权限", ShadowToast.getTextOfLatestToast());
        Intent opened = next();
        assertEquals(JigsawActivity.class.getName(), opened.getComponent().getClassName());
        // The puzzle screen receives the security extra, and it is the only screen started.
        assertEquals("YOUR_BF_APP_KEY", opened.getStringExtra("security"));
        assertNull(next());
    }

    private static JigsawActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JigsawActivity.class)
                .putExtra("security", "YOUR_BF_APP_KEY");
        return Robolectric.buildActivity(JigsawActivity.class, intent).setup().get();
    }

    /**
     * A solid blue bitmap; only its size matters to the cutting.
     */
    private static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return photo;
    }

    private static String status(JigsawActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_jigsaw_status)).getText().toString();
    }

    @Test
    public void photoFromCameraOrAlbumIsCutShuffledAndSolvedBySwaps() throws Exception {
        JigsawActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());

        activity.findViewById(R.id.tv_take_photo).performClick();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result carries its bitmap in data. Pieces are a third of the shorter side: 120
        // / 3 = 40 here, and the album's 90 × 150 photo gives 90 / 3 = 30.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo(160, 120)));
        assertEquals(40, activity.pieces[0].getWidth());
        // Each new photo starts a shuffled, unsolved board.
        assertFalse(JigsawActivity.isSolved(activity.order));

        activity.findViewById(R.id.tv_pick_photo).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(90, 150).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes are registered for the content URI, so the activity reads the picked photo
        // through its content resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(30, activity.pieces[0].getHeight());
        assertEquals("点击两块拼图交换位置", status(activity));

        // order[i] is the piece shown in cell i. For each cell in turn, the cell holding its piece
        // is tapped, then the cell itself; each swap fixes at least that cell, so at most eight
        // swaps are needed, and the status counts them.
        int swaps = 0;
        for (int cell = 0; cell < 9; cell++) {
            if (activity.order[cell] != cell) {
                int from = -1;
                for (int j = 0; j < 9; j++) {
                    if (activity.order[j] == cell) from = j;
                }
                activity.cells[from].performClick();
                activity.cells[cell].performClick();
                swaps++;
            }
        }
        assertTrue(swaps > 0);
        assertEquals("拼图完成！共交换" + swaps + "次", status(activity));
        // Solved means each cell shows the very bitmap of its own piece.
        for (int cell = 0; cell < 9; cell++) {
            assertSame(activity.pieces[cell], ((BitmapDrawable) activity.cells[cell].getDrawable()).getBitmap());
        }
    }

    @Test
    public void shuffleIsNeverSolvedAndSwapsAreCounted() {
        // Over 2000 seeds, shuffle always yields a permutation of 0–8 that is never the solved
        // order.
        for (int seed = 0; seed < 2000; seed++) {
            int[] order = JigsawActivity.shuffle(new Random(seed));
            assertFalse(JigsawActivity.isSolved(order));
            int[] sorted = order.clone();
            Arrays.sort(sorted);
            assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, sorted);
        }
        assertTrue(JigsawActivity.isSolved(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}));
        assertFalse(JigsawActivity.isSolved(new int[]{0, 1, 2, 3, 4, 5, 6, 8, 7}));

        JigsawActivity activity = open();
        // A real start, then an order one swap from solved: cells 0 and 1 hold each other's
        // pieces.
        activity.startPuzzle(photo(90, 90), new Random(1));
        activity.order = new int[]{1, 0, 2, 3, 4, 5, 6, 7, 8};
        activity.onPieceClick(4);
        activity.onPieceClick(4);   // the same piece again: let go, no swap
        assertEquals(0, activity.swaps);
        // Two taps on different cells swap and count, even when the result is no closer to solved.
        activity.onPieceClick(3);
        activity.onPieceClick(4);
        activity.onPieceClick(4);
        activity.onPieceClick(3);   // swapped and swapped back
        assertEquals(2, activity.swaps);
        assertEquals("点击两块拼图交换位置", status(activity));
        // Swapping cells 1 and 0 completes the board on the third swap.
        activity.onPieceClick(1);
        activity.onPieceClick(0);
        assertEquals("拼图完成！共交换3次", status(activity));
        activity.onPieceClick(0);
        activity.onPieceClick(1);   // done: taps change nothing
        assertEquals(3, activity.swaps);
        assertTrue(JigsawActivity.isSolved(activity.order));
    }
}
