/*
 * Runs a list of image header parsers over one image source until one gives a usable answer,
 * either an orientation (-1 means none) or an image type (UNKNOWN means none). The input can be an
 * InputStream, a ByteBuffer, or a reader object that wraps a file descriptor. The stream and
 * buffer forms restore the read position after every parser in a finally block, so each parser
 * starts where the first one did, and the source is restored even when a parser throws. List order
 * is priority order: the first parser with a conclusive answer wins and later parsers are not
 * called.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

public final class HeaderParserUtils {

    /**
     * Marker type with no methods; the getOrientation overload that takes it casts it to
     * FileDescriptorOrientationReader.
     */
    public interface OrientationReader {
    }

    /**
     * Marker type with no methods; it is implemented by FileDescriptorTypeReader, which the
     * getType overload casts it to.
     */
    public interface TypeReader {
    }

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool byteArrayPool)
            throws IOException {
        int result = -1;
        // A null stream gives -1 without touching the parsers or the pool.
        if (inputStream == null) {
            return -1;
        }
        // Streams without mark support are wrapped in a RecyclableBufferedInputStream backed by
        // the pool before mark is called; only the local variable is replaced, not the caller's
        // reference.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        // Each parser reads from the mark and the stream is reset before the next one.
        inputStream.mark(5242880);
        // The mark above allows 5242880 bytes; under the InputStream contract, reset may fail if a
        // parser reads past that limit.
        int length = list.size();
        for (int i = 0; i < length; i++) {
            ImageHeaderParser parser = list.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(inputStream, byteArrayPool);
            } finally {
                inputStream.reset();
            }
            // Example: parsers A, B and C returning -1, 6 and 3 give 6, and C is never called. An
            // empty list returns -1.
            if (orientation != -1) {
                result = orientation;
                break;
            }
        }
        return result;
    }

    /**
     * The reader must be a FileDescriptorOrientationReader, or the cast throws ClassCastException.
     */
    public static int getOrientation(List<ImageHeaderParser> list, OrientationReader reader) throws IOException {
        int length = list.size();
        for (int i = 0; i < length; i++) {
            ImageHeaderParser parser = list.get(i);
            int orientation = ((FileDescriptorOrientationReader) reader).getOrientation(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream,
            ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            ImageHeaderParser parser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer)
            throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int length = list.size();
        for (int i = 0; i < length; i++) {
            ImageHeaderParser parser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // This runs after each parser, also when the parser throws, so the next parser
                // gets the buffer only after this rewind.
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * The reader must be a FileDescriptorTypeReader, or the cast throws ClassCastException.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, TypeReader reader) throws IOException {
        int length = list.size();
        for (int i = 0; i < length; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            ImageHeaderParser.ImageType type = ((FileDescriptorTypeReader) reader).getType(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

}
