package fenretec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked picture's Uri into a file path, and holds the picture that text art hands back.
 */
public class FilePathUtil {

    /** The last text-art picture, for the screen that asked for it. */
    public static Bitmap result;

    /**
     * A file Uri's own path; any other Uri's content is copied into the app's cache first.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
