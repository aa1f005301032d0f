package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Reads the orientation of a file descriptor with one parser; c_2.b calls this per parser until
 * one returns something other than -1.
 */
public final class b_2 implements c_2.a_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        int orientation;
        try {
            stream = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
            orientation = imageHeaderParser.getOrientation(stream, b);
        } catch (Throwable e) {
            // Null here means opening the stream threw, so there is nothing to release.
            if (stream != null) {
                stream.release();
            }
            // Rewind the descriptor so the next reader starts from the beginning.
            a.rewindAndGet();
            throw e;
        }
        stream.release();
        a.rewindAndGet();
        return orientation;
    }

    public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.a = rewinder;
        this.b = byteArrayPool;
    }
}
