/*
 * Builds two sample PluginInfo records, serializes them as one list with XStream, and writes the
 * XML to test.xml in the working directory. The aliases give PluginInfo and List short element
 * names.
 */
package net.sf.melvoza.plugin;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TestPluginDescription {

    /**
     * @param args the command line arguments
     */
    public static void main(String... args) {
        PluginInfo pi1 = new PluginInfo();
        pi1.setApplicationAligningVersion("1.1");
        pi1.setAuthor("Plugin Author");
        pi1.setDescription("sadfsdf");
        pi1.setHomePage("www.wp.pl");
        pi1.setPublicPluginName("Plugin oNe");
        // The release date is the time of the run, so the XML differs on each run.
        pi1.setReleaseDate(new Date());
        pi1.setUrl("df.net");
        pi1.setVersion("1.0");

        PluginInfo pi2 = new PluginInfo();
        pi2.setApplicationAligningVersion("1.1");
        pi2.setAuthor("Plugin Author 2");
        pi2.setDescription("XXXXXXXXXXXXXX");
        pi2.setHomePage("www.onet.pl");
        pi2.setPublicPluginName("Plugin Two");
        pi2.setReleaseDate(new Date());
        pi2.setUrl("sssssf.net");
        pi2.setVersion("1.0");

        XStream xStream=new XStream();
        // Aliases must be registered before toXML for them to affect the output.
        xStream.alias("plugin", PluginInfo.class);
        xStream.alias("plugins", List.class);

        List<PluginInfo> infos=new ArrayList<PluginInfo>();
        infos.add(pi1);
        infos.add(pi2);
        
        String xml=xStream.toXML(infos);
        File out=new File("test.xml");
        try {
            // FileWriter replaces any existing test.xml rather than appending.
            BufferedWriter bw=new BufferedWriter(new FileWriter(out));
            bw.write(xml);
            bw.close();
        } catch (IOException ex) {
            // An I/O failure is only logged, and main then returns normally.
            Logger.getLogger(TestPluginDescription.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
