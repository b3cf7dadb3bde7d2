/*
 * Copies a finished file into the device's shared gallery through the MediaStore, and deletes
 * files.
 */
package com.media.toolkits.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;

import utils.AdLogger;

/** Files of the media tool: export to the device's gallery and removal. */
public final class FileUtils {
    /**
     * Copies the file into the shared media collection (pictures for an image, else movies) and
     * tells whether it is there; a missing file or a failed copy gives false and leaves no entry.
     */
    public static boolean addToMediaStore(String path) {
        File file = new File(path);
        // A path that is missing or is a directory returns false before any entry is created.
        if (!file.isFile()) {
            return false;
        }
        // The type comes from the file name's extension: "clip.mp4" gives video/mp4 and goes to
        // Movies, "shot.png" gives image/png and goes to Pictures. An unknown extension gives
        // null, which is treated as a video.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        boolean image = mime != null && mime.startsWith("image/");
        String dir = image ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : "video/mp4");
        // From API 29 the entry is placed by a relative folder. Earlier versions need an absolute
        // path in the public folder, which is created first.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        } else {
            File publicDir = Environment.getExternalStoragePublicDirectory(dir);
            publicDir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(publicDir, file.getName()).getPath());
        }
        ContentResolver resolver = Cocos2dxActivity.getContext().getContentResolver();
        Uri uri = resolver.insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert has left no row behind, so there is nothing to remove.
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // The copy uses 8 KiB chunks and stops when read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            AdLogger.logError("export of " + path + " failed: " + e);
            // The inserted row is removed so that a failed copy leaves no empty entry in the
            // gallery.
            resolver.delete(uri, null, null);
            return false;
        }
    }

    /**
     * Returns false when the file was not removed, for example when it does not exist.
     */
    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
