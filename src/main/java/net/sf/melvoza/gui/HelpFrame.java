/*
 * Shows a help window with a subject list on the left and an HTML preview on the right. The
 * subjects come from two places. The first is the .html files under helpfiles, read from the
 * running jar or from the working directory. The second is each registered plugin, listed by name
 * with a " [plugin]" suffix. Selecting a subject turns its list text back into a URL: a plugin's
 * help page inside its jar under plugins/, or helpfiles/<subject>.html in the application jar or
 * local folder. setUpGUI creates the list model before it calls the two loaders, which fill it.
 */
package net.sf.melvoza.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.text.html.HTMLEditorKit;

import net.sf.melvoza.plugin.utils.PluginHolder;
import net.sf.melvoza.start.StartGUI;

/**
 * Graphical user interface component that shows help content about GUI.
 * It has two main panels. First panel is listing help subjects. When a subject is
 * selected, its help page is loaded into the other panel.
 * 
 */
public class HelpFrame extends JFrame {

    private JFrame parentFrame;
    /**
     * Window width and height in pixels, used for setSize and for centering.
     */
    private int W = 900;
    private int H = 700;
    /**
     * Holds the displayed strings; help files appear as bare names without ".html" and plugins as
     * "<name> [plugin]", and the selection listener parses exactly these forms.
     */
    private DefaultListModel listModel;
    private JEditorPane subjectPreviewPane;
    private final String PLUGIN = "[plugin]";
    /**
     * Initialized before the constructor body runs, so the plugin-name to jar-file-name map is
     * fetched once per frame.
     */
    private Map<String, String> pluginNameFileNameMap = PluginHolder.getInstance().getPluginsFileNames();
    /**
     * Supplies the "name" and "version" keys used to build the application jar's file name.
     */
    private Properties properties;          

    public HelpFrame(JFrame parentFrame, Properties pro) {
        this.parentFrame = parentFrame;
        properties = pro;
        init();
    }

    private void init() {
        setTitle("Help contents - Melvoza");
		try {
            setIconImage(ImageIO.read(getClass().getResource("/about.png")));
        } catch (IOException ex) {
            Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        setSize(W, H);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(dim.width / 2 - W / 2, dim.height / 2 - H / 2);
        setUpGUI();
    }

    private void loadHelpFiles() {
        // Chooses between scanning the running jar's entries and listing a local helpfiles
        // directory.
        if (StartGUI.isJarRunned()) {
            // The code source location is the archive this class was loaded from; when it is null
            // no help files are listed.
            CodeSource src = getClass().getProtectionDomain().getCodeSource();
            if (src != null) {
                ZipInputStream zip = null;
                try {
                    URL jar = src.getLocation();
                    // Reads the archive's entries one after another without extracting them.
                    zip = new ZipInputStream(jar.openStream());
                    ZipEntry ze = null;
                    while ((ze = zip.getNextEntry()) != null) {
                        String entryName = ze.getName();
                        if (entryName.startsWith("helpfiles") && entryName.endsWith(".html")) {
                            // Drops the 5-character ".html" and then everything up to the first
                            // slash, e.g. "helpfiles/intro.html" gives "helpfiles/intro" and then
                            // "intro".
                            String ent = entryName.substring(0, entryName.length() - 5);
                            ent = ent.substring(ent.indexOf("/") + 1, ent.length());
                            // Skips names already in the list, so the same subject is never shown
                            // twice.
                            if (!listModel.contains(ent)) {
                                listModel.addElement(ent);
                            }
                        }
                    }
                } catch (IOException ex) {
                    Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        zip.close();
                    } catch (IOException ex) {
                        Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        } else {
            // Resolved against the current working directory, not against the location of the
            // classes.
            File f = new File("helpfiles");
            String[] names = f.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".html")) {
                        return true;
                    }
                    return false;
                }
            });
            // Same naming as the jar branch: "intro.html" becomes "intro". Without the directory
            // no subject is listed.
            if (names != null) {
                for (String n : names) {
                    listModel.addElement(n.substring(0, n.length() - 5));
                }
            }
        }
    }

    /**
     * Adds one entry per plugin after the help files, so plugin subjects appear at the end of the
     * list.
     */
    private void loadPluginHelp() {
        Map<String, String> pluginsFileNames = PluginHolder.getInstance().getPluginsFileNames();
        for (String n : pluginsFileNames.keySet()) {
            // A plugin named "Foo" appears as "Foo [plugin]".
            listModel.addElement(n + " " + PLUGIN);
        }
    }

    private void setUpGUI() {
        final JFrame thisFrame = this;
        JPanel contentInnerPanel = new JPanel(new BorderLayout());
        getContentPane().add(contentInnerPanel);
        listModel = new DefaultListModel();
        subjectPreviewPane = new JEditorPane();
        // These sizes are partly overridden later, where the minimum size becomes 300x200.
        subjectPreviewPane.setMinimumSize(new Dimension(500, 800));
        subjectPreviewPane.setPreferredSize(new Dimension(700, 900));
        subjectPreviewPane.setMaximumSize(new Dimension(700, 900));
        subjectPreviewPane.setMargin(new Insets(0, 0, 0, 0));
        subjectPreviewPane.setBorder(BorderFactory.createEmptyBorder());
        final JList subjectsList = new JList(listModel);
        // With single selection, getSelectedIndex identifies the one chosen subject.
        subjectsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        subjectsList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                int idx;
                // The index is -1 when the selection is cleared, and then the preview is left
                // unchanged.
                if ((idx = subjectsList.getSelectedIndex()) != -1) {
                    String fileName = (String) listModel.get(idx);
                    URL url = null;
                    if (fileName.endsWith(PLUGIN)) {
                        try {
                            // Removes the marker and the space before it, e.g. in "Foo [plugin]"
                            // the marker starts at index 4, so the substring up to 3 gives "Foo".
                            String pluginName = fileName.substring(0, fileName.indexOf(PLUGIN) - 1);
                            String jarFileName = pluginNameFileNameMap.get(pluginName);
                            String helpPage = PluginHolder.getInstance().getPlugin(pluginName).getHelpPagePath();
                            JarEntry helpPageEntry;
                            // The plugin jar is opened only to check that the help page entry
                            // exists, and try-with-resources closes it again at once.
                            try (JarFile jar = new JarFile("plugins/" + jarFileName)) {
                                helpPageEntry = jar.getJarEntry(helpPage);
                            }
                            if (helpPageEntry != null) {
                                // A jar URL whose path is relative to the working directory, where
                                // "!/" separates the archive file from the entry inside it.
                                url = new URL("jar:file:plugins/" + jarFileName + "!/" + helpPage);
                            }
                        } catch (IOException ex) {
                            Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        try {
                            if (StartGUI.isJarRunned()) {
                                // The jar file name is built as "<name>-<version>.jar" from the
                                // properties, e.g. name "app" and version "1.0" give
                                // "app-1.0.jar!/helpfiles/intro.html".
                                url = new URL("jar:file:" + properties.getProperty("name") + "-" + properties.getProperty("version") + ".jar!/helpfiles/" + fileName + ".html");
                            } else {
                                File f = new File("helpfiles/" + fileName + ".html");
                                url = f.toURI().toURL();
                            }
                        } catch (MalformedURLException ex) {
                            Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    try {
                        subjectPreviewPane.setPage(url);
                    } catch (IOException ex) {
                        // A load failure is reported to the user in an error dialog with the
                        // exception's message instead of being logged.
                        JOptionPane.showMessageDialog(thisFrame, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        JSplitPane contentPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, subjectsList, new JScrollPane(subjectPreviewPane));
        contentInnerPanel.add(contentPanel, BorderLayout.CENTER);
        contentPanel.setOneTouchExpandable(true);
        // A 120-pixel divider matches the list's minimum width set below.
        contentPanel.setDividerLocation(120);
        subjectsList.setMinimumSize(new DimensionUIResource(120, 200));
        subjectPreviewPane.setMinimumSize(new Dimension(300, 200));
        // JEditorPane fires hyperlink events only when it is not editable, so the listener below
        // depends on this setting.
        subjectPreviewPane.setEditable(false);
        subjectPreviewPane.setEditorKit(new HTMLEditorKit());
        subjectPreviewPane.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent he) {
                // Reacts only to clicks; ENTERED and EXITED events from hovering are ignored.
                if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        // Clicked links open through the Windows URL handler instead of inside the
                        // preview pane.
                        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + he.getURL());
                    } catch (IOException ex) {
                        Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        JToolBar tbar = new JToolBar("Help tbar");
        JButton closeHelpButton = null;
        try {
            closeHelpButton = new JButton(new ImageIcon(ImageIO.read(getClass().getResource("/close.png"))));
        } catch (IOException ex) {
            Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        closeHelpButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Hides the window without disposing it, so it keeps its state and can be shown
                // again.
                thisFrame.setVisible(false);
            }
        });
        tbar.add(closeHelpButton);
        tbar.setEnabled(false);
        contentInnerPanel.add(tbar, BorderLayout.NORTH);
        // This call must stay after the list model is created; help files are added first and
        // plugin subjects second.
        loadHelpFiles();
        loadPluginHelp();
    }
}
