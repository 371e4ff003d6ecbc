package net.sf.melvoza.plugin.loaders;

/**
 * IJarResources
 *
 * Interface for loading resources from jar
 */
public interface IJarResources {

    /**
     * Returns the stored bytes for a resource name; the loader passes names already formatted by
     * formatClassName.
     */
    public byte[] getResource(String s);
}
