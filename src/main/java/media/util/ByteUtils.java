/*
 * Static helpers for byte and numeric arrays, plus thin wrappers over android.system.Os
 * file-descriptor calls and MediaMetadataRetriever.setDataSource(MediaDataSource).
 */
package media.util;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public final class ByteUtils {
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        int i;
        for(i = 0; i < bytes.length; ++i) {
            // %02x pads each byte to two lowercase hex digits, and a negative byte is printed from
            // its unsigned value, so -1 gives ff.
            builder.append(String.format("%02x", bytes[i]));
        }

        return builder.toString();
    }

    /**
     * An int[] is widened into a new long[], a long[] is returned as the same array, and anything
     * else, including null, gives null.
     */
    public static long[] toLongArray(Object value) {
        if(value instanceof int[]) {
            int[] ints = (int[])value;
            long[] result = new long[ints.length];
            int i;
            for(i = 0; i < ints.length; ++i) {
                result[i] = ints[i];
            }

            return result;
        }

        if(value instanceof long[]) {
            return (long[])value;
        }

        return null;
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        if(prefix == null) {
            return false;
        }

        // A prefix longer than data cannot match; an empty prefix skips the loop and matches any
        // data.
        if(data.length < prefix.length) {
            return false;
        }

        int i;
        for(i = 0; i < prefix.length; ++i) {
            if(data[i] != prefix[i]) {
                return false;
            }
        }

        return true;
    }

    public static final class FileDescriptorOs {
        public static void close(FileDescriptor descriptor) throws ErrnoException {
            Os.close(descriptor);
        }

        /**
         * The duplicate is a separate descriptor on the same open file and must be closed on its
         * own, for example with close.
         */
        public static FileDescriptor dup(FileDescriptor descriptor) throws ErrnoException {
            return Os.dup(descriptor);
        }

        /**
         * whence takes the OsConstants SEEK_SET, SEEK_CUR or SEEK_END value; the result is the new
         * offset measured from the start of the file.
         */
        public static long seek(FileDescriptor descriptor, long offset, int whence) throws ErrnoException {
            return Os.lseek(descriptor, offset, whence);
        }
    }

    public static final class RetrieverDataSource {
        public static void applyDataSource(MediaMetadataRetriever retriever, MediaDataSource source) {
            retriever.setDataSource(source);
        }
    }

}
