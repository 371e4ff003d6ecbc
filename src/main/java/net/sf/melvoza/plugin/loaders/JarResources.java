/*
 * Reads every non-directory entry of a jar into memory once, in the constructor, and serves entry
 * contents by name. An IOException while opening or reading is logged and leaves only the entries
 * read before it, so later lookups return null instead of throwing.
 */
package net.sf.melvoza.plugin.loaders;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JarResources
 *
 * Keeps the entries of a jar in memory
 */
public class JarResources implements IJarResources {

    private Map<String, byte[]> entries = new HashMap<String, byte[]>();

    public JarResources(String jarFileName) {
        try (JarFile jarFile = new JarFile(jarFileName)) {
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry entry = jarEntries.nextElement();
                if (!entry.isDirectory()) {
                    // The array is sized from the entry's uncompressed size, and readFully fills
                    // it exactly or throws EOFException.
                    byte[] bytes = new byte[(int) entry.getSize()];
                    try (DataInputStream in = new DataInputStream(jarFile.getInputStream(entry))) {
                        in.readFully(bytes);
                    }
                    // Keys are full entry paths with slash separators; a file at the jar root,
                    // such as RandomNumberGenerator.properties, has no directory part.
                    entries.put(entry.getName(), bytes);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(JarResources.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public byte[] getResource(String name) {
        return entries.get(name);
    }
}
