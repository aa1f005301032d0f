package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Reads the orientation of a file descriptor with one parser; HeaderParserUtils.getOrientation
 * calls this per parser until one returns something other than -1.
 */
public final class FileDescriptorOrientationReader implements HeaderParserUtils.OrientationReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool byteArrayPool;

    /**
     * The descriptor is rewound before the read and again after it, pass or fail, so every parser
     * starts at the beginning.
     */
    public final int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        int orientation;
        try {
            // The FileInputStream is never closed, because closing it would close the shared
            // descriptor; only the pooled buffer is released.
            stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
            orientation = imageHeaderParser.getOrientation(stream, byteArrayPool);
        } catch (Throwable e) {
            // Null here means opening the stream threw, so there is nothing to release.
            if (stream != null) {
                stream.release();
            }
            // Rewind the descriptor so the next reader starts from the beginning.
            rewinder.rewindAndGet();
            // The error goes on to HeaderParserUtils.getOrientation, which then tries no further
            // parser.
            throw e;
        }
        stream.release();
        rewinder.rewindAndGet();
        return orientation;
    }

    public FileDescriptorOrientationReader(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }
}
