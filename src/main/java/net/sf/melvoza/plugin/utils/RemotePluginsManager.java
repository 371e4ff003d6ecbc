package net.sf.melvoza.plugin.utils;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.sf.melvoza.plugin.PluginInfo;

/**
 * Reads plugin repository descriptions and downloads plugins into the plugins directory
 */
public class RemotePluginsManager {

    /**
     * Reads the repository description at url, in the form written by
     * {@link net.sf.melvoza.plugin.TestPluginDescription}
     *
     * @throws java.io.FileNotFoundException if url names nothing
     * @throws java.net.MalformedURLException if url is malformed
     */
    public static List<PluginInfo> getPluginInfos(String url) throws IOException {
        XStream xStream = new XStream();
        // These aliases map the plugin and plugins elements onto PluginInfo and List.
        xStream.alias("plugin", PluginInfo.class);
        xStream.alias("plugins", List.class);
        // PluginInfo has to be permitted for XStream to build it from the XML.
        xStream.allowTypes(new Class[]{PluginInfo.class});
        try (InputStream in = new URL(url).openStream()) {
            // Unchecked cast: the root element is expected to be the plugins list.
            return (List<PluginInfo>) xStream.fromXML(in);
        }
    }

    /**
     * Copies what url serves to plugins/fileName
     */
    public static void downloadPlugin(String url, String fileName) throws IOException {
        File pluginsDir = new File("plugins");
        // The directory is relative to the working directory. If it can't be made, the copy below
        // throws.
        pluginsDir.mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            // An existing plugin of the same name is overwritten.
            Files.copy(in, new File(pluginsDir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
