package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * An {@link UploadDataProvider} that reads the upload body from a {@link FileChannel}
 * opened lazily from a {@link c_2}.
 */
public final class FileUploadProvider extends UploadDataProvider {
    public final Object lock = new Object();

    public final c_2 provider;
    /**
     * volatile, so the double-checked open in getChannel() publishes the channel to all threads.
     */
    public volatile FileChannel channel;

    public FileUploadProvider(c_2 source) {
        this.provider = source;
    }

    @Override
    public final long getLength() throws IOException {
        // Opens the channel if needed and reports its current size.
        return getChannel().size();
    }

    @Override
    public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        if (!byteBuffer.hasRemaining()) {
            throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
        }
        int totalBytesRead = 0;
        FileChannel channel = getChannel();
        // Repeats until some bytes arrive or EOF is reached. A read of zero does not end the loop.
        while (totalBytesRead == 0) {
            int bytesRead = channel.read(byteBuffer);
            if (bytesRead == -1) {
                break; // EOF
            }
            totalBytesRead += bytesRead;
        }

        // false tells the sink this is not the final chunk.
        uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public final void rewind(UploadDataSink uploadDataSink) throws IOException {
        // Position 0 makes the next read start again from the first byte.
        getChannel().position(0);
        uploadDataSink.onRewindSucceeded();
    }

    @Override
    public final void close() throws IOException {
        // Closes only a channel that was opened. A provider that was never read opens nothing
        // here.
        FileChannel channelToClose = channel;
        if (channelToClose != null) {
            channelToClose.close();
        }
    }

    // Opens the channel once, with double-checked locking.
    public final FileChannel getChannel() throws IOException {
        if (channel == null) {
            synchronized (lock) {
                if (channel == null) {
                    channel = provider.c();
                }
            }
        }
        return channel;
    }
}
