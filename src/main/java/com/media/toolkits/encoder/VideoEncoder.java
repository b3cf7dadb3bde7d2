/*
 * Runs encodings on one background thread, so calls to encode queue up and run in order. For each,
 * run sets up a hardware H.264 encoder and an MP4 muxer. It feeds the encoder the source's frames
 * in order, then an end-of-stream marker, and moves each encoded buffer into the file. The
 * callback hears progress after each frame, then exactly one of onComplete or onError.
 */
package com.media.toolkits.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Encodes an ImageSource to an H.264 MP4 file with the device's codec, one encoding at a time. */
public final class VideoEncoder {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final long TIMEOUT_US = 10_000;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Starts encoding in the background; the callback hears the progress, then the end. */
    public static void encode(final ImageSource source, final EncodeCallback callback, final String savePath) {
        // onComplete is reached only if run returns without an exception; any failure deletes the
        // partly written file before reporting the error.
        WORKER.execute(() -> {
            try {
                run(source, callback, savePath);
                callback.onComplete(savePath);
            } catch (Exception e) {
                new File(savePath).delete();
                callback.onError(e);
            }
        });
    }

    private static void run(ImageSource source, EncodeCallback callback, String savePath) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, source.width, source.height);
        // NV12 is the layout ImageSource.yuvFrame produces, so the frame bytes can be copied into
        // the input buffer unchanged.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, callback.quality ? 4_000_000 : 1_000_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second, which at 25 fps is every 25 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME);
        MediaMuxer muxer = new MediaMuxer(savePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        boolean muxing = false;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int count = source.count(), frame = 0, track = -1;
            boolean inputDone = false;
            while (true) {
                // After the end-of-stream buffer is queued, no more input buffers are requested;
                // the loop only drains output.
                int in = inputDone ? -1 : codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    // Presentation time in microseconds: frame 50 gives 50 * 1,000,000 / 25 =
                    // 2,000,000, i.e. 2 s.
                    long pts = frame * 1_000_000L / FRAME_RATE;
                    // With an empty source (count 0), the first buffer is already end-of-stream,
                    // so the progress division below never runs with zero.
                    if (frame == count) {
                        codec.queueInputBuffer(in, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        byte[] yuv = source.yuvFrame(frame);
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        buffer.put(yuv);
                        codec.queueInputBuffer(in, 0, yuv.length, pts, 0);
                        frame++;
                        // With 3 frames this reports 33, 66, then 100.
                        callback.onProgress(frame * 100 / count);
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer needs the track format before any sample can be written, so it
                    // starts here, on the format-changed signal.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (out >= 0) {
                    // Codec-config buffers are skipped because the track format added above
                    // already carries that data.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            codec.release();
            // stop is called only on a muxer that was started, because MediaMuxer throws when stop
            // is called before start.
            if (muxing) {
                muxer.stop();
            }
            muxer.release();
        }
    }
}
