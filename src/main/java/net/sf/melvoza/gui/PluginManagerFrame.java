/*
 * Builds a two-tab plugin manager window. The "Downloaded" tab lists the keys of the map returned
 * by PluginHolder, and the "Available" tab fills a checkbox table from a repository URL when Fetch
 * is pressed. Selecting a row in either table fills a data map, renders it through a FreeMarker
 * template and shows the HTML in the pane beside the list. Both tabs share cfg, whose loader reads
 * templates from classpath resources. On the Available tab, the field availablePlugins and the
 * table rows line up index for index, and the selection and Install listeners rely on that.
 */
package net.sf.melvoza.gui;

import freemarker.cache.URLTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.PluginInfo;
import net.sf.melvoza.plugin.utils.PluginHolder;
import net.sf.melvoza.plugin.utils.RemotePluginsManager;

/**
 * Window for managing downloaded and available plugins
 */
public class PluginManagerFrame extends JFrame {

    /**
     * The field's text is read each time Fetch is pressed, so edits take effect on the next fetch.
     */
    private JTextField urlTextField;
    private JTable activePluginsList;
    private JTable availablePluginsList;
    /**
     * Replaced on each successful fetch; row i of availablePluginsList shows element i. It stays
     * null until the first fetch succeeds.
     */
    private List<PluginInfo> availablePlugins;

    /**
     * Shared FreeMarker configuration used by both selection listeners.
     */
    private Configuration cfg;

    //Window params
    private int W = 700, H = 500;

    //creates frame
    public PluginManagerFrame() throws HeadlessException {

        //Creating template configuration
        cfg = new Configuration();
        // Template names are resolved as classpath resources by MyURLLoader, for example
        // "pluginInfoTemplate.html" becomes "/pluginInfoTemplate.html".
        cfg.setTemplateLoader(new MyURLLoader());
        cfg.setObjectWrapper(new DefaultObjectWrapper());

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window on screen: on a 1920x1080 screen the top-left corner is x = 960 - 350
        // = 610, y = 540 - 250 = 290.
        this.setLocation(dim.width / 2 - W / 2, dim.height / 2 - H / 2);
        this.setSize(W, H);
        this.setTitle("Plugin Manager - Melvoza");

        // Runs after cfg is set, so the listeners created here find it ready when a selection
        // event arrives.
        setUpGUI();
    }

    private void setUpGUI() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        this.getContentPane().add(contentPanel);

        //Setting tab layout
        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel activePluginsPanel = setUpActivePluginsPanel();
        JPanel availablePluginsPanel = setUpAvailablePluginsPanel();
        tabbedPane.addTab("Downloaded", activePluginsPanel);
        tabbedPane.addTab("Available", availablePluginsPanel);

        contentPanel.add(tabbedPane, BorderLayout.CENTER);
    }

    private JPanel setUpActivePluginsPanel() {
        JPanel activePluginsPanel = new JPanel(new BorderLayout());

        //Initializing html viewing panel

        final JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        try {
            editorPane.setMargin(new Insets(0, 0, 0, 0));
            editorPane.setBorder(BorderFactory.createEmptyBorder());
            // The placeholder page is shown until a row is selected. Loading an HTML page also
            // switches the pane to HTML, so later setText calls are rendered rather than shown as
            // markup.
            URL url = PluginManagerFrame.class.getResource("/emptypage2.html");
            editorPane.setPage(url);
        } catch (IOException ex) {
            Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
        }


        /*
         * Creating active plugins 'jlist'
         */
        final Map<String, PluginDataGenerator> plugins = PluginHolder.getInstance().getPlugins();

        // The table is read-only, so double-clicking a name cannot change the key used for the
        // lookup.
        final DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        activePluginsList = new JTable(model);
        activePluginsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        model.addColumn("Plugin name");

        activePluginsList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {

                //Filling htmlPane with fetched info
                try {
                    //getting info from table
                    int idx = activePluginsList.getSelectedRow();
                    // Column 0 holds the map key added in the loop further down, so the cast to
                    // String holds.
                    String value = (String) model.getValueAt(idx, 0);

                    //getting plugin and its template
                    PluginDataGenerator plugin = plugins.get(value);
                    // Loaded through MyURLLoader. A missing template surfaces as an IOException,
                    // which is only logged, so the pane keeps its previous content.
                    Template tpl = cfg.getTemplate("installedPluginsTemplate.html");

                    //creating info Map to store into template
                    Map<String, String> dataModel = new HashMap<String, String>();
                    dataModel.put("author", plugin.getAuthor());
                    dataModel.put("description", plugin.getAboutInfo());
                    dataModel.put("pluginName", plugin.getName());
                    dataModel.put("plgVersion", plugin.getVersion());

                    StringWriter writer = new StringWriter();
                    //processing template and writing into writer
                    tpl.process(dataModel, writer);
                    editorPane.setText(writer.toString());


                } catch (TemplateException ex) {
                    Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });


        // Rows are added in the order of the map's key set, after the listener is attached. Adding
        // rows does not select any, so no listener call happens here.
        for (Iterator<String> it = plugins.keySet().iterator(); it.hasNext();) {
            String s = it.next();
            model.addRow(new String[]{s});
        }

        //Setting layout and adding widgets
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(activePluginsList), new JScrollPane(editorPane));
        activePluginsPanel.add(splitPane, BorderLayout.CENTER);

        splitPane.setOneTouchExpandable(true);
        // The list side starts 210 pixels wide, and one-touch arrows let the user collapse either
        // side.
        splitPane.setDividerLocation(210);

        return activePluginsPanel;
    }

    private JPanel setUpAvailablePluginsPanel() {
        JPanel availablePluginsPanel = new JPanel(new BorderLayout());

        //creating top panel with repository URL
        JPanel northPanel = new JPanel();

        //creating components
        final JLabel urlLabel = new JLabel("Repository URL:");
        urlTextField = new JTextField("http://plugins.example/plugins.xml", 45);
        final JButton fetchButton = new JButton("Fetch");
        // Inside the anonymous listener, this refers to the listener, so the frame is captured
        // here to parent the error dialogs.
        final JFrame thisFrame = this;
        //creating listener for fetching event
        fetchButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                try {
                    // When this call throws, the assignment is skipped and availablePlugins keeps
                    // the list from the previous successful fetch.
                    availablePlugins = RemotePluginsManager.getPluginInfos(urlTextField.getText());
                } catch (MalformedURLException ex) {
                    Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(thisFrame, "Wrong repository URL:\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                } catch (FileNotFoundException fnfex) {
                    JOptionPane.showMessageDialog(thisFrame, "Repository not found:\n" + fnfex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                } catch (IOException ex) {
                    Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(thisFrame, "Cannot fetch repository:\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }

                // Runs after any failure as well, so the table is rebuilt from whatever list is
                // current; it stays empty only before the first success.
                if (availablePlugins != null) {
                    // The cast holds because the table is built with a MyTableModel further down
                    // in this method.
                    MyTableModel tableModel = (MyTableModel) availablePluginsList.getModel();
                    // removeAll fires a full data change, which makes JTable clear its selection;
                    // the selection listener then sees row -1.
                    tableModel.removeAll();
                    for (PluginInfo n : availablePlugins) {
                        // Each row starts unchecked. Column 0 holds a Boolean, so getColumnClass
                        // reports Boolean and JTable uses a checkbox editor for it. The row index
                        // equals the list index.
                        tableModel.addRow(new Object[]{false, n.getPublicPluginName()});
                    }
                }
            }
        });
        try {
            // Sets the icon of the whole frame, not just this tab. A read failure is logged and
            // the default icon stays.
            setIconImage(ImageIO.read(this.getClass().getResource("/plugin.png")));
        } catch (IOException ex) {
            Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        //putting components on panel
        northPanel.add(urlLabel);
        northPanel.add(urlTextField);
        northPanel.add(fetchButton);

        //creating and filling plugin list
        availablePluginsList = new JTable(new MyTableModel());
        availablePluginsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //setting first column checkbox properties
        TableColumn columnFirst = availablePluginsList.getColumnModel().getColumn(0);
        // Min, max and preferred width are all 45, which pins the checkbox column width while the
        // name column takes the rest.
        columnFirst.setPreferredWidth(45);
        columnFirst.setMinWidth(45);
        columnFirst.setMaxWidth(45);

        // Only rendering is replaced; editing uses the default Boolean editor chosen from
        // getColumnClass.
        columnFirst.setCellRenderer(new PWBBooleanTableCellRenderer());
        availablePluginsList.setRowSelectionAllowed(true);

        //Creating pluginInfo showing panel
        final JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent he) {
                // Hover events (ENTERED, EXITED) are ignored; only a click opens a link.
                if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    //only web links of the repository's page are handed on, whole
                    URL url = he.getURL();
                    if (url == null || !(url.getProtocol().equals("http") || url.getProtocol().equals("https"))) {
                        return;
                    }
                    String urlString = url.toString();
                    try {
                        // The URL is passed as a single array element with no shell, so spaces or
                        // other characters in it are not split into extra arguments. If the
                        // command cannot be started, exec throws IOException, which is logged.
                        Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", urlString});
                    } catch (IOException ex) {
                        Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });

        //Setting listener for selection event
        availablePluginsList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {

                //Filling htmlPane with fetched info
                try {
                    //getting info from table
                    int idx = availablePluginsList.getSelectedRow();
                    // getSelectedRow returns -1 when the selection is cleared, for example by the
                    // removeAll during a new fetch, and this guard skips rendering then.
                    if (idx >= 0) {
                        // Works because rows were added in list order and the table is not sorted.
                        PluginInfo pluginInfo = availablePlugins.get(idx);

                        //getting template
                        Template tpl = cfg.getTemplate("pluginInfoTemplate.html");

                        //creating info Map to store into template
                        Map<String, String> dataModel = new HashMap<String, String>();
                        dataModel.put("applicationAligningVersion", pluginInfo.getApplicationAligningVersion());
                        dataModel.put("author", pluginInfo.getAuthor());
                        dataModel.put("description", pluginInfo.getDescription());
                        dataModel.put("homePage", pluginInfo.getHomePage());
                        dataModel.put("releaseDate", pluginInfo.getReleaseDate().toString());
                        dataModel.put("publicPluginName", pluginInfo.getPublicPluginName());
                        dataModel.put("plgVersion", pluginInfo.getVersion());

                        StringWriter writer = new StringWriter();
                        //processing template and writing into writer
                        tpl.process(dataModel, writer);
                        // Replaces the placeholder page. HTML rendering depends on the content
                        // type set by the setPage call below.
                        editorPane.setText(writer.toString());
                    }

                } catch (TemplateException ex) {
                    Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        try {
            editorPane.setMargin(new Insets(0, 0, 0, 0));
            editorPane.setBorder(BorderFactory.createEmptyBorder());
            // Loaded after the listeners are attached, but no row is selected yet, so this page
            // stays until the first selection.
            URL url = PluginManagerFrame.class.getResource("/emptypage.html");
            editorPane.setPage(url);
        } catch (IOException ex) {
            Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        //PUTTING PLUGIN LIST AND PLUGIN INFO ON ONE PANEL
        JSplitPane splitPaneAvailable = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(availablePluginsList), new JScrollPane(editorPane));
        availablePluginsPanel.add(splitPaneAvailable, BorderLayout.CENTER);

        splitPaneAvailable.setOneTouchExpandable(true);
        splitPaneAvailable.setDividerLocation(210);
        //creating toolbar
        JPanel toolbarPanel = new JPanel();

        JButton installButton = new JButton("Install");

        final JFrame parentFrame = this;
        installButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                MyTableModel myTableModel = (MyTableModel) availablePluginsList.getModel();
                // Every row is scanned, not just the selected one, so Install acts on all checked
                // rows at once.
                int size = myTableModel.getRowCount();
                List<Integer> indexes = new ArrayList<Integer>();
                for (int i = 0; i < size; i++) {
                    // Column 0 always holds a Boolean: addRow puts false there and the checkbox
                    // editor writes Boolean values back.
                    Boolean b = (Boolean) myTableModel.getValueAt(i, 0);
                    if (b) {
                        indexes.add(i);
                    }
                }

                //true if there was downloaded at least one plugin
                boolean installed = false;
                // Each checked plugin is downloaded in turn. A failed download shows its own
                // dialog and the loop goes on to the next one.
                for (int i : indexes) {
                    //Note: indexes are sorted ascending
                    PluginInfo info = availablePlugins.get(i);
                    String url = info.getUrl();
                    try {
                        RemotePluginsManager.downloadPlugin(url, info.getPluginFileName());
                        installed = true;
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(parentFrame, "Cannot install:\n" + info.getPublicPluginName(), "Error", JOptionPane.ERROR_MESSAGE);
                        Logger.getLogger(PluginManagerFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The restart notice appears once if at least one download succeeded, even when
                // others failed.
                if (installed) {
                    JOptionPane.showMessageDialog(parentFrame, "To use installed plugins\nyou should restart application Melvoza", "Restart", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        toolbarPanel.add(installButton);
        splitPaneAvailable.setBorder(BorderFactory.createEtchedBorder());

        availablePluginsPanel.add(toolbarPanel, BorderLayout.SOUTH);
        //adding panels into frame
        availablePluginsPanel.add(northPanel, BorderLayout.NORTH);

        return availablePluginsPanel;
    }
    //My own tableModel with checkbox column.

    class MyTableModel extends AbstractTableModel {

        /**
         * Column 0 is the install checkbox and column 1 the public plugin name.
         */
        private String[] columnNames = {"Install", "Plugin name"};
        /**
         * Each element is one row array, stored as passed to addRow and changed in place by
         * setValueAt.
         */
        private List<Object[]> data = new ArrayList<Object[]>();

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.size();
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data.get(row)[col];
        }

        @Override
        public Class getColumnClass(int c) {
            // The type comes from the first row's value, e.g. a row {false, "Name"} gives Boolean
            // for column 0 and String for column 1.
            return getValueAt(0, c).getClass();
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the checkbox column accepts edits; names stay read-only.
            return col == 0 ? true : false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            data.get(row)[col] = value;
            // Notifies the table so the changed checkbox cell is repainted.
            fireTableCellUpdated(row, col);
        }

        //added methods
        //only for two-columns
        public void addRow(Object[] value) {
            // The array is stored as given and must have two elements, one per column.
            data.add(value);
            // A full data-changed event clears the table's selection as well as repainting every
            // row.
            fireTableDataChanged();
        }

        public void removeAll() {
            // Empties the model; the selection listener's -1 guard covers the event this fires.
            data.clear();
            fireTableDataChanged();
        }
    }

    //Render that displays checkboxes
    class PWBBooleanTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * One checkbox instance is reused for every cell in the column, so its state is set again
         * on each call.
         */
        private JCheckBox renderer = new JCheckBox();
        private JPanel panelRenderer;

        public PWBBooleanTableCellRenderer() {
            //Creating panel for checkbox
            FlowLayout fl = new FlowLayout();
            fl.setHgap(0);
            fl.setVgap(0);
            // The panel with zero gaps wraps the checkbox so it sits centred in the cell, and this
            // panel is what gets returned.
            panelRenderer = new JPanel(fl);
            panelRenderer.add(renderer, BorderLayout.CENTER);
            panelRenderer.setBorder(BorderFactory.createEmptyBorder());
            setHorizontalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Run for its effect on this renderer's foreground and background, which the
            // unselected branch copies onto the panel.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Boolean b = (Boolean) value;
            if (b != null) {
                renderer.setSelected(b.booleanValue());
            }
            //sets colors
            if (isSelected) {
                panelRenderer.setForeground(table.getSelectionForeground());
                panelRenderer.setBackground(table.getSelectionBackground());
            } else {
                Color bg = getBackground();
                panelRenderer.setForeground(getForeground());
                // The panel gets a new Color built from the renderer's RGB components rather than
                // the background object itself.
                panelRenderer.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue()));
                panelRenderer.setOpaque(true);
            }
            return panelRenderer;
        }
    }
    //Class that provides templates from classpath resource URLs

    class MyURLLoader extends URLTemplateLoader {

        @Override
        protected URL getURL(String string) {
            // The leading slash resolves the name from the classpath root. With default localized
            // lookup, FreeMarker may first ask for locale-suffixed names, and a null result for
            // those means "not found".
            return PluginManagerFrame.class.getResource("/" + string);
        }
    }
}
