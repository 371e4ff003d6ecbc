package net.sf.melvoza.plugin.loaders;

/**
 * JarClassLoader
 *
 * This class loads classes from jars from plugins directory
 */
public class JarClassLoader extends MultiClassLoader {

    /**
     * Stays null when the no-argument constructor is used until setJar is called; loadClassBytes
     * needs it set.
     */
    private IJarResources jarResources;

    public JarClassLoader(String jarName) {
        jarResources = new JarResources(jarName);
    }

    public JarClassLoader() {
    }

    /**
     * This method is from MultiClassLoader
     */
    @Override
    protected byte[] loadClassBytes(String className) {
        // Converts the class name into the form under which the jar stores class entries.
        className = formatClassName(className);
        return jarResources.getResource(className);
    }

    public void setJar(String name) {
        jarResources = new JarResources(name);
    }

    public IJarResources getJarResources() {
        return jarResources;
    }
}
