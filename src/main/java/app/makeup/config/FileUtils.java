/*
 * Static helpers for moving app assets onto the filesystem and reading content-provider data.
 * copyAssetDirectory and copyAsset stream assets to files in 1024-byte chunks, loadBitmapFromAsset
 * decodes an asset image, getDataColumn reads one column from a content query, and createMediaFile
 * picks a timestamped path under the app's files directory. The methods share no state and can be
 * called in any order.
 */
package app.makeup.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Recursively copies an asset file or folder to targetPath and returns false if any part
     * fails; a failure in one child does not stop the copying of the others.
     */
    public static boolean copyAssetDirectory(Context context, String assetPath, String targetPath) {
        try {
            String[] children = context.getAssets().list(assetPath);
            if (children == null) {
                return false;
            }
            boolean success = true;
            // An asset path that lists no children is treated as a file and copied byte for byte.
            if (children.length == 0) {
                File file = new File(targetPath);
                try (InputStream input = context.getAssets().open(assetPath);
                     OutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // mkdirs returns false when the folder already exists, so the isDirectory check
                // keeps that case a success.
                success = new File(targetPath).mkdirs() || new File(targetPath).isDirectory();
                for (String child : children) {
                    StringBuilder sb = new StringBuilder();
                    String separator = File.separator;
                    sb.append(assetPath);
                    sb.append(separator);
                    sb.append(child);
                    // Example: assetPath "models" with child "sub" recurses on "models/sub" into
                    // targetPath plus "/sub".
                    String childAssetPath = sb.toString();
                    StringBuilder targetBuilder = new StringBuilder();
                    targetBuilder.append(targetPath);
                    targetBuilder.append(separator);
                    targetBuilder.append(child);
                    success &= copyAssetDirectory(context, childAssetPath, targetBuilder.toString());
                }
                return success;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies one asset into directory/assetName, replacing any existing file; every exception is
     * only logged, so the caller gets no failure signal.
     */
    public static void copyAsset(Context context, String directory, String assetName) {
        AssetManager assets = context.getAssets();
        try (InputStream input = assets.open(assetName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(directory);
            sb.append(File.separator);
            sb.append(assetName);
            String targetPath = sb.toString();
            File file = new File(targetPath);
            if (file.exists()) {
                file.delete();
            }
            try (OutputStream fileOutputStream = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            Log.e("TryCore", e.getMessage());
        }
    }

    public static Bitmap loadBitmapFromAsset(Context context, String path) {
        AssetManager assets = context.getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disabling scaling keeps the decoded bitmap at the asset's stored pixel size instead of
        // scaling it for screen density.
        options.inScaled = false;
        try (InputStream input = assets.open(path)) {
            return BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            // Returns null when the asset cannot be opened; decodeStream itself also returns null
            // for data it cannot decode.
            Log.e("Failed to load asset", path);
            return null;
        }
    }

    /**
     * Returns the "_data" column of the first row matching the query, or null when the cursor is
     * null or empty; the cursor is always closed in finally.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // such column.
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Ensures the Media folder under the files directory exists and returns a not-yet-created file
     * named img_<millis>.png; two calls in the same millisecond return the same name.
     */
    public static File createMediaFile(Context context) {
        File file = new File(context.getFilesDir().toString() + File.separator + "Media" + File.separator);
        file.mkdirs();
        StringBuilder sb = new StringBuilder();
        sb.append("img_");
        sb.append(System.currentTimeMillis());
        sb.append(".png");
        return new File(file, sb.toString());
    }
}
