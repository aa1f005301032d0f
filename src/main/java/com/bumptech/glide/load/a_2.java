package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Finds the image type of a file descriptor with one parser; c_2.e calls this once per parser, in
 * list order.
 */
public final class a_2 implements c_2.b_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public final ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        ImageHeaderParser.ImageType type;
        try {
            stream = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
            type = imageHeaderParser.getType(stream);
        } catch (Throwable e) {
            // Null here means opening the stream threw, so there is no pooled buffer to hand back.
            if (stream != null) {
                stream.release();
            }
            // Rewind the descriptor so the next reader starts from the beginning.
            a.rewindAndGet();
            throw e;
        }
        stream.release();
        a.rewindAndGet();
        return type;
    }

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.a = rewinder;
        this.b = byteArrayPool;
    }
}
