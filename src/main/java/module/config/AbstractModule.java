/*
 * Base module with empty onInit, configure and setup, so subclasses override only what they need.
 */
package module.config;

public abstract class AbstractModule extends BaseConfigModule implements Initializer {
    @Override
    public void onInit() {
    }

    public void setup() {
    }
}
