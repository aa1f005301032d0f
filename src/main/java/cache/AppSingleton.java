package cache;

/**
 * The app's one cache helper; MainActivity creates it before it clears Glide's caches.
 */
public final class AppSingleton {
    /**
     * Null until assigned; read it only after MainActivity has created it.
     */
    public static AppSingleton instance;
}
