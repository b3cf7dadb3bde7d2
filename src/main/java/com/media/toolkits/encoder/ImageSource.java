package com.media.toolkits.encoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.util.List;

/** The frames of a video: image files in order, each scaled to size {width, height}. */
public class ImageSource {
    private final List<String> paths;
    final int width;
    final int height;

    public ImageSource(List<String> paths, int[] size) {
        this.paths = paths;
        this.width = size[0];
        this.height = size[1];
    }

    int count() {
        return paths.size();
    }

    /** Frame i as YUV 4:2:0 semi-planar (NV12): the Y plane, then U and V interleaved at half size. */
    byte[] yuvFrame(int i) throws FileNotFoundException {
        Bitmap decoded = BitmapFactory.decodeFile(paths.get(i));
        if (decoded == null) {
            throw new FileNotFoundException(paths.get(i));
        }
        int[] argb = new int[width * height];
        Bitmap.createScaledBitmap(decoded, width, height, true).getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
