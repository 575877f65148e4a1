package com.raldator.jigsawthree.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import common.feature.jigsaw.callback.JigsawPermissionHandler;
import common.time.keeper.core.util.PermissionUtil;
import common.time.keeper.core.util.ToastUtil;

/**
 * A jigsaw of three: a photo from the camera app or the album is cut into a 3 by 3 grid in a
 * shuffled order; tapping two pieces swaps them until every piece is in place.
 */
public class JigsawActivity extends BFYBaseActivity {

    /**
     * Tells onActivityResult which source the photo came from.
     */
    public static final int REQUEST_CAMERA = 1, REQUEST_ALBUM = 2;

    public TextView securityView, statusView;
    public GridLayout gridView;
    /**
     * Nine cells, counted row by row in the same way as pieces.
     */
    public final ImageView[] cells = new ImageView[9];
    /** pieces[k] is the k-th piece of the photo, counted row by row. */
    public Bitmap[] pieces;
    /** order[cell] is the piece shown in that cell; solved when order[i] == i. */
    public int[] order;
    /**
     * The cell tapped first, or -1 when no cell is selected.
     */
    public int selected = -1;
    /**
     * Swaps made in the current puzzle, shown once it is solved.
     */
    public int swaps;

    /**
     * Asks for the storage and camera permissions still missing through the handler, and opens the
     * screen once they are granted.
     */
    public static void startActivity(Activity activity, String security, JigsawPermissionHandler handler) {
        String[] storage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> permissions = new ArrayList<>();
        String permissionStr = "";
        // A permission group is asked for only when it is missing. With both missing, the two
        // texts are joined by a blank line.
        if (!PermissionUtil.isGranted(activity, storage)) {
            permissions.addAll(Arrays.asList(storage));
            permissionStr = "存储权限：用于从相册选取拼图照片";
        }
        if (!PermissionUtil.isGranted(activity, new String[]{Manifest.permission.CAMERA})) {
            permissions.add(Manifest.permission.CAMERA);
            permissionStr += (permissionStr.isEmpty() ? "" : "\n\n") + "相机权限：用于拍摄拼图照片";
        }
        // The screen opens only from the handler's callback.
        handler.requestPermission(activity, "jigsaw_camera", permissionStr, permissions.toArray(new String[0]), () -> {
            Intent intent = new Intent(activity, JigsawActivity.class);
            intent.putExtra("security", security);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_jigsaw;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        securityView = findViewById(R.id.tvSecurity);
        // A failed check on the "security" extra only reveals tvSecurity.
        boolean issuccess = SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"));
        if (!issuccess) {
            securityView.setVisibility(View.VISIBLE);
        }
        statusView = findViewById(R.id.tv_jigsaw_status);
        gridView = findViewById(R.id.grid_jigsaw);
        // Three cells span the screen width less 40 dp. For example, 1080 px at 3x density gives
        // (1080 - 120) / 3 = 320 px. The 2 px margins come on top of this.
        int size = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40)) / 3;
        for (int i = 0; i < cells.length; i++) {
            // A final copy, so each listener keeps its own cell index.
            final int cell = i;
            cells[i] = new ImageView(this);
            cells[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // Placeholder until a photo arrives. Taps before then do nothing because order is
            // null.
            cells[i].setImageResource(R.mipmap.ic_jigsaw_empty);
            cells[i].setOnClickListener(v -> onPieceClick(cell));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(2, 2, 2, 2);
            gridView.addView(cells[i], params);
        }
        // No output location is given, so the camera app returns a small bitmap and the pieces are
        // cut from that.
        findViewById(R.id.tv_take_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        findViewById(R.id.tv_pick_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM));
        findViewById(R.id.tvPageBack).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves the current puzzle as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo;
        if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT the camera app hands back the photo itself in "data".
            photo = (Bitmap) data.getExtras().get("data");
        } else {
            // The stream is closed either way. A stream that cannot be decoded gives null, which
            // is handled below.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                photo = null;
            }
        }
        if (photo == null) {
            ToastUtil.show(this, "照片读取失败");
            return;
        }
        // Passing a seeded Random to startPuzzle gives a repeatable order.
        startPuzzle(photo, new Random());
    }

    public void startPuzzle(Bitmap photo, Random random) {
        // pieces and order are replaced together because refresh reads both.
        pieces = cut(photo);
        order = shuffle(random);
        // Clears the selection and count left from an earlier puzzle.
        selected = -1;
        swaps = 0;
        statusView.setText("点击两块拼图交换位置");
        refresh();
    }

    /**
     * Cuts the largest centred square of the photo into 3 by 3 pieces.
     */
    public static Bitmap[] cut(Bitmap photo) {
        // For example, a 1000 x 750 photo gives side 250, left (1000 - 750) / 2 = 125 and top 0. A
        // 200 x 200 photo gives side 66 and left and top 1. A short side under 3 px gives side 0,
        // and createBitmap throws.
        int side = Math.min(photo.getWidth(), photo.getHeight()) / 3;
        int left = (photo.getWidth() - side * 3) / 2;
        int top = (photo.getHeight() - side * 3) / 2;
        Bitmap[] result = new Bitmap[9];
        for (int k = 0; k < 9; k++) {
            // k % 3 is the column and k / 3 is the row, so piece 5 sits at column 2, row 1.
            result[k] = Bitmap.createBitmap(photo, left + k % 3 * side, top + k / 3 * side, side, side);
        }
        return result;
    }

    /**
     * A random order of the nine pieces, never the solved one.
     */
    public static int[] shuffle(Random random) {
        // Reshuffles until the order is unsolved. A pass hits the solved order 1 time in 362880.
        int[] result = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        do {
            for (int i = result.length - 1; i > 0; i--) {
                // j runs over 0 to i inclusive (Fisher-Yates), which makes every order equally
                // likely.
                int j = random.nextInt(i + 1);
                int t = result[i];
                result[i] = result[j];
                result[j] = t;
            }
        } while (isSolved(result));
        return result;
    }

    /**
     * An empty array counts as solved.
     */
    public static boolean isSolved(int[] order) {
        for (int i = 0; i < order.length; i++) {
            if (order[i] != i) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first tap selects a piece, the second swaps it with the tapped one (tapping the same
     * piece again lets it go).
     */
    public void onPieceClick(int cell) {
        // Taps are ignored before the first photo and after the puzzle is solved, so the finished
        // picture stays fixed.
        if (order == null || isSolved(order)) {
            return;
        }
        if (selected < 0) {
            selected = cell;
        } else {
            // Tapping the selected cell again only clears the selection and counts no swap.
            if (selected != cell) {
                int t = order[selected];
                order[selected] = order[cell];
                order[cell] = t;
                swaps++;
            }
            selected = -1;
        }
        // Redraws on every tap so the dimmed cell follows the selection.
        refresh();
        if (isSolved(order)) {
            statusView.setText("拼图完成！共交换" + swaps + "次");
        }
    }

    /**
     * Needs pieces and order to be set. Cell i shows piece order[i], and the selected cell is
     * drawn at half opacity.
     */
    private void refresh() {
        for (int i = 0; i < cells.length; i++) {
            cells[i].setImageBitmap(pieces[order[i]]);
            cells[i].setAlpha(i == selected ? 0.5f : 1f);
        }
    }

    @Override
    public void initAnylayerShow() {

    }
}
