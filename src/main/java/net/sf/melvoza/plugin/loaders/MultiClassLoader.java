package net.sf.melvoza.plugin.loaders;

import java.util.HashMap;
import java.util.Map;

/**
 * MultiClassLoader
 *
 * Class loader defining classes from bytes supplied by a subclass. The parent
 * loader is asked first, so a plugin shares the program's own classes.
 */
public abstract class MultiClassLoader extends ClassLoader {

    /**
     * Classes this loader has defined. Caching them keeps each name defined once, since
     * defineClass refuses a second definition.
     */
    private Map<String, Class<?>> classes = new HashMap<String, Class<?>>();

    @Override
    public synchronized Class<?> loadClass(String className, boolean resolveIt) throws ClassNotFoundException {
        Class<?> result = classes.get(className);
        if (result != null) {
            return result;
        }
        try {
            // Parent first: a program type such as PluginDataGenerator comes from the parent, so
            // plugin classes can be used as that type.
            return getParent().loadClass(className);
        } catch (ClassNotFoundException e) {
            // not a class of the program, look in the bytes of this loader
        }
        byte[] classBytes = loadClassBytes(className);
        if (classBytes == null) {
            throw new ClassNotFoundException(className);
        }
        result = defineClass(className, classBytes, 0, classBytes.length);
        // Resolution applies only to classes defined here.
        if (resolveIt) {
            resolveClass(result);
        }
        classes.put(className, result);
        return result;
    }

    /**
     * Returns bytes of the class, or null if there are none
     */
    protected abstract byte[] loadClassBytes(String className);

    /**
     * Turns a class name like a.b.C into the entry name a/b/C.class
     */
    protected String formatClassName(String className) {
        return className.replace('.', '/') + ".class";
    }
}
