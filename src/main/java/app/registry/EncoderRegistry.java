/*
 * Keeps ResourceEncoder entries, each tied to a resource class, in a list and finds the encoder
 * for a requested class. getEncoder is synchronized and scans the list in order.
 */
package app.registry;

import java.util.ArrayList;

import com.bumptech.glide.load.ResourceEncoder;

public final class EncoderRegistry {
    public static final class Entry<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> encoder;
        public Entry(Class<T> type, ResourceEncoder<T> encoder) {
            super();
            this.type = type;
            this.encoder = encoder;
        }
    }

    public final ArrayList entries;

    public EncoderRegistry() {
        super();
        this.entries = new ArrayList();
    }

    public final synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> resourceClass) {
        int size = this.entries.size();
        int i;
        for(i = 0; i < size; ++i) {
            Entry entry = (Entry)this.entries.get(i);
            // Matches when the entry's type is the class itself or one of its supertypes, and the
            // first match wins. For example, an Object entry placed before a Bitmap entry would be
            // returned for Bitmap.
            if(entry.type.isAssignableFrom(resourceClass)) {
                return entry.encoder;
            }
        }

        // null means no entry covers the class.
        return null;
    }
}
