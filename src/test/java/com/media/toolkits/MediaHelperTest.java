/*
 * Tests MediaHelper, which encodes numbered JPEG frames into an MP4 with the device's video/avc
 * encoder and moves the result into the gallery through the content resolver. Progress goes to the
 * native game as CPPNotiFunGL notes and the outcome as saveVideoOver. exportFile copies a file
 * into the MediaStore Movies folder and can delete the source afterwards. Both depend on the two
 * storage permissions. Encoding finishes on another thread, so awaitSaveVideoOver polls the
 * native-call log.
 */
package com.media.toolkits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import common.CallNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {
    /**
     * Both permissions, in the order the activity is expected to request them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Activity activity;

    @Before
    public void setUp() {
        CallNative.calls.clear();
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * Each 64x64 frame gets a different red value, 40 * i, and is named f<i>.jpg to match the "f"
     * prefix passed to the encoder.
     */
    private static void frame(File dir, int i) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * i, 200, 90));
        File file = new File(dir, "f" + i + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Lists MP4 files left in the app's files folder; a successful move leaves none.
     */
    private File[] videos() {
        return activity.getFilesDir().listFiles((d, name) -> name.endsWith(".mp4"));
    }

    @Test
    public void encodesTheFramesToAnMp4WithPermissionAndReportsProgressTo100() throws Exception {
        // the device's encoder: each 512x512 NV12 frame comes out as its byte count
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(512 * 512 * 3 / 2, 64,
                (in, out) -> {
                    if (in.hasRemaining()) {
                        out.order(ByteOrder.BIG_ENDIAN).putInt(in.remaining());
                    }
                }));
        File dir = Files.createTempDirectory("frames").toFile();
        for (int i = 0; i < 4; i++) {
            frame(dir, i);
        }
        // without storage permission the game hears failure, the permissions are asked for, nothing is encoded
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        MediaHelper.encodeImagesToVideo(dir.getPath(), "f", 4, true);
        // The failure is reported at once. callsOf drops the method name, leaving only the
        // argument false.
        assertArrayEquals(new Object[] {false}, CallNative.callsOf("saveVideoOver").get(0));
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // with it, the video is encoded in the files folder, moved to the gallery, and the game hears the end
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first gallery insert gets the URI ending in /1, and its bytes are captured in this
        // buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        MediaHelper.encodeImagesToVideo(dir.getPath(), "f", 4, true);
        // Two saveVideoOver calls are expected, the earlier false plus this run's, and five
        // progress notes.
        List<Object[]> notes = awaitSaveVideoOver(2, 5);
        assertEquals(5, notes.size());
        // With four frames the first note is 25 percent. The fourth reaches 100, and a fifth note
        // repeats 100 just before the result.
        assertArrayEquals(new Object[] {"VMPercent", "{\"percent\":25}"}, notes.get(0));
        assertArrayEquals(new Object[] {"VMPercent", "{\"percent\":100}"}, notes.get(3));
        assertArrayEquals(new Object[] {"VMPercent", "{\"percent\":100}"}, notes.get(4));
        List<Object[]> calls = new ArrayList<>(CallNative.calls);
        int over = calls.size() - 1;
        // Walks back from the end of the full log to the last saveVideoOver, so the call just
        // before it can be checked.
        while (!calls.get(over)[0].equals("saveVideoOver")) {
            over--;
        }
        assertArrayEquals(new Object[] {"saveVideoOver", true}, calls.get(over));
        assertArrayEquals(new Object[] {"CPPNotiFunGL", "VMPercent", "{\"percent\":100}"}, calls.get(over - 1));
        // No MP4 is left in the files folder, so the video was moved rather than copied.
        assertEquals(0, videos().length);
        ContentValues entry = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d+\\.mp4"));
        ByteBuffer samples = ByteBuffer.wrap(gallery.toByteArray());
        // Four frames at 4 bytes each give 16 bytes, and every stored value is the 393216-byte
        // frame size.
        assertEquals(4 * 4, samples.capacity());
        while (samples.hasRemaining()) {
            assertEquals(512 * 512 * 3 / 2, samples.getInt());
        }
    }

    @Test
    public void aFailingDeviceEncoderEndsInSaveVideoOverFalse() throws Exception {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(512 * 512 * 3 / 2, 64,
                (in, out) -> {
                    // The encoder fails on the first input, so encoding cannot produce any sample.
                    throw new IllegalStateException("encoder error");
                }));
        File dir = Files.createTempDirectory("frames").toFile();
        frame(dir, 0);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        MediaHelper.encodeImagesToVideo(dir.getPath(), "f", 1, false);
        // No progress notes and a single false result; no partial MP4 is left behind.
        assertEquals(0, awaitSaveVideoOver(1, 0).size());
        assertArrayEquals(new Object[] {false}, CallNative.callsOf("saveVideoOver").get(0));
        assertEquals(0, videos().length);
    }

    /** Waits until the game has heard saveVideoOver the given times and that many other notes; returns the notes. */
    private static List<Object[]> awaitSaveVideoOver(int overs, int notes) throws InterruptedException {
        // Polls every 20 ms for up to 30 seconds until both counts are reached. The exact
        // saveVideoOver count is then asserted, so extra results also fail.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && (CallNative.callsOf("saveVideoOver").size() < overs
                        || CallNative.callsOf("CPPNotiFunGL").size() < notes); ) {
            Thread.sleep(20);
        }
        assertEquals(overs, CallNative.callsOf("saveVideoOver").size());
        return CallNative.callsOf("CPPNotiFunGL");
    }

    @Test
    public void exportCopiesTheFileToTheGalleryAndRemovesItOnRequest() throws Exception {
        File dir = Files.createTempDirectory("export").toFile();
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        // Without permission the export returns false and leaves the file in place.
        assertFalse(MediaHelper.exportFile(video.getPath(), true));
        assertTrue(video.exists());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first two inserts write into the same buffer, so both copies append to it.
        for (int id = 1; id <= 2; id++) {
            shadowOf(activity.getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id), gallery);
        }
        // With false the source is kept; with true it is deleted after the copy.
        assertTrue(MediaHelper.exportFile(video.getPath(), false));
        assertTrue(video.exists());
        assertTrue(MediaHelper.exportFile(video.getPath(), true));
        assertFalse(video.exists());
        // a failed copy to the gallery keeps the only video
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        // The third insert's stream throws on every write.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/3"), new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("storage full");
                    }
                });
        assertFalse(MediaHelper.exportFile(video.getPath(), true));
        assertTrue(video.exists());
        // The buffer holds only the two successful copies, 1, 2, 3 twice.
        assertArrayEquals(new byte[] {1, 2, 3, 1, 2, 3}, gallery.toByteArray());
        // The first insert takes its display name from the source file, with MIME type video/mp4
        // and relative path Movies.
        ContentValues entry = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("clip.mp4", entry.get(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("video/mp4", entry.get(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Movies", entry.get(MediaStore.MediaColumns.RELATIVE_PATH));
    }
}
