/*
 * Contract for a module that is given the Context, the Glide instance and the Registry to
 * configure.
 */
package module.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface ConfigModule {
    void configure(Context context, Glide glide, Registry registry);
}
