package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Finds the image type of a file descriptor with one parser; HeaderParserUtils.getType calls this
 * once per parser, in list order.
 */
public final class FileDescriptorTypeReader implements HeaderParserUtils.TypeReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool byteArrayPool;

    /**
     * Each call leaves the descriptor rewound, whether the parser answers or throws, so the next
     * parser reads from the start.
     */
    public final ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        ImageHeaderParser.ImageType type;
        try {
            // Closing the FileInputStream would close the shared descriptor, so release only hands
            // back the pooled buffer.
            stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
            type = imageHeaderParser.getType(stream);
        } catch (Throwable e) {
            // Null here means opening the stream threw, so there is no pooled buffer to hand back.
            if (stream != null) {
                stream.release();
            }
            // Rewind the descriptor so the next reader starts from the beginning.
            rewinder.rewindAndGet();
            // Rethrown so that getType in HeaderParserUtils stops at this parser.
            throw e;
        }
        stream.release();
        rewinder.rewindAndGet();
        return type;
    }

    public FileDescriptorTypeReader(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }
}
