/*
 * Implements ConfigModule with an empty configure, so a subclass changes Glide's Registry only
 * where it overrides this method.
 */
package module.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class BaseConfigModule implements ConfigModule {
    @Override
    public void configure(Context context, Glide glide, Registry registry) {
    }
}
