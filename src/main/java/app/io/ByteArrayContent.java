/*
 * Wraps a byte array as fixed body content with a media type, falling back to MediaTypes.DEFAULT
 * when none is given, and reads the length once from the array.
 */
package app.io;

import content.BytesContent;
import http.MediaType;
import http.MediaTypes;

public final class ByteArrayContent extends BytesContent {
    public final Object bytes;
    public final MediaType contentType;
    public final long contentLength;

    public ByteArrayContent(MediaType contentType, Object bytes) {
        this.bytes = bytes;
        if (contentType == null) {
            contentType = MediaTypes.DEFAULT;
        }
        this.contentType = contentType;
        // Throws here when bytes is null or not a byte[], so getBytes can cast later without
        // checks.
        this.contentLength = ((byte[]) bytes).length;
    }

    @Override
    public final Long getContentLength() {
        return this.contentLength;
    }

    @Override
    public final MediaType getContentType() {
        return this.contentType;
    }

    @Override
    public final byte[] getBytes() {
        return (byte[]) this.bytes;
    }
}
