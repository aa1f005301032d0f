/*
 * Combines ConfigModule and Initializer; ModuleLoader returns only objects of this type.
 */
package module.config;

@Deprecated
public interface ExtendedModule extends ConfigModule, Initializer {

}
