/*
 * Checks reading a plugin repository description and downloading a plugin file, using file URLs so
 * no network is involved.
 */
package net.sf.melvoza.plugin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.melvoza.plugin.PluginInfo;
import net.sf.melvoza.plugin.TestPluginDescription;

public class RemotePluginsManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheDescriptionThatTestPluginDescriptionWrites() throws Exception {
        // The test reads test.xml from the working directory after this call.
        TestPluginDescription.main();
        List<PluginInfo> infos = RemotePluginsManager.getPluginInfos(new File("test.xml").toURI().toString());

        assertEquals(2, infos.size());
        assertEquals("Plugin oNe", infos.get(0).getPublicPluginName());
        assertEquals("www.onet.pl", infos.get(1).getHomePage());
        // The url's last path segment is the file name.
        assertEquals("sssssf.net", infos.get(1).getPluginFileName());
    }

    @Test(expected = FileNotFoundException.class)
    public void missingDescriptionIsNotFound() throws Exception {
        // Opening a file URL for a file that does not exist throws FileNotFoundException.
        RemotePluginsManager.getPluginInfos(new File(folder.getRoot(), "plugins.xml").toURI().toString());
    }

    @Test
    public void downloadCopiesWhatTheUrlServesIntoPlugins() throws Exception {
        File served = folder.newFile("Served.jar");
        // Arbitrary bytes, compared byte for byte after the copy.
        byte[] bytes = {80, 75, 3, 4, 0, 1};
        Files.write(served.toPath(), bytes);
        // The copy lands in the real plugins directory under the working directory, so finally
        // deletes it.
        File installed = new File("plugins/RemotePluginsManagerTest.download");
        try {
            RemotePluginsManager.downloadPlugin(served.toURI().toString(), installed.getName());
            assertArrayEquals(bytes, Files.readAllBytes(installed.toPath()));
        } finally {
            installed.delete();
        }
    }
}
