/*
 * Creates a module from a class name by reflection. It loads the class, calls its no-argument
 * constructor and checks that the result implements ExtendedModule. Each failure is turned into an
 * unchecked exception that carries the cause.
 */
package module.config;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    public static ExtendedModule loadModule(String className) {
        Class<?> moduleClass;
        try {
            moduleClass = Class.forName(className);
        } catch(ClassNotFoundException cnf) {
            // A missing class is reported as IllegalArgumentException, while failures in
            // construction or type below are reported as RuntimeException.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", cnf);
        }

        Object module;
        try {
            module = moduleClass.getDeclaredConstructor().newInstance();
        }
        catch(InstantiationException e) {
            ModuleLoader.failInstantiation(moduleClass, e);
            // failInstantiation always throws, so this throw is never reached. It ends the block
            // so that module counts as assigned after the try, and the same holds for the three
            // catches below.
            throw null;
        }
        catch(IllegalAccessException e) {
            ModuleLoader.failInstantiation(moduleClass, e);
            throw null;
        }
        catch(NoSuchMethodException e) {
            ModuleLoader.failInstantiation(moduleClass, e);
            throw null;
        }
        catch(InvocationTargetException e) {
            ModuleLoader.failInstantiation(moduleClass, e);
            throw null;
        }

        // A class that loads and constructs but does not implement ExtendedModule is rejected
        // here.
        if(!(module instanceof ExtendedModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }

        return (ExtendedModule) module;
    }

    public static void failInstantiation(Class<?> moduleClass, Exception cause) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + moduleClass, cause);
    }
}
