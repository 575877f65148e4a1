package lib.modules.medicine.photo;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Where and what the photo screen asks the media store for: the images, with the columns it reads.
 */
public class MediaStoreQuery {
    public static final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * "_data" is the file path column. These are the columns the screen reads from each row.
     */
    public static final String[] PROJECTION = {"_data", "_display_name", "date_added", "_size", "width", "height"};
    /**
     * Selection arguments are strings, so the image media type is converted.
     */
    public static final String[] SELECTION_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    public Context context;

    public MediaStoreQuery(Context context) {
        this.context = context;
    }
}
