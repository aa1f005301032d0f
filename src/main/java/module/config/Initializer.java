/*
 * Single-method contract for setup work that a module runs in onInit.
 */
package module.config;

@Deprecated
public interface Initializer {
    void onInit();
}
