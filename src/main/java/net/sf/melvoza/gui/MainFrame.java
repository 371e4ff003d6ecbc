/*
 * Builds the main window of a data generator: a menu and toolbar create table tabs and open the
 * help, about and plugin-manager windows. Each tab, built by getTabPanel, keeps a list of column
 * names and three maps keyed by column name that hold the column's generator instance, its cached
 * config panel and its column type. Selecting a column or a plugin in the category box swaps the
 * generator and the config panel shown on the right. The generate button takes the output path
 * from the link button text, picks a DataWriter from its extension, collects the generators in
 * list order and starts a GeneratorRunner whose events drive the progress bar and buttons. The
 * runner is kept in one field shared by all tabs.
 */
package net.sf.melvoza.gui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.melvoza.GeneratorRunner;
import net.sf.melvoza.GeneratorRunnerEvent;
import net.sf.melvoza.GeneratorRunnerListener;
import net.sf.melvoza.gui.categorybox.CategoryBox;
import net.sf.melvoza.gui.categorybox.CategoryBoxSelectable;
import net.sf.melvoza.gui.categorybox.CategoryBoxSelectableImpl;
import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.utils.ColumnType;
import net.sf.melvoza.plugin.utils.PluginHolder;
import net.sf.melvoza.writers.CSVDataFileWriter;
import net.sf.melvoza.writers.DataWriter;
import net.sf.melvoza.writers.SQLDataFileWriter;
import net.sf.melvoza.writers.XLSDataFileWriter;
import net.sf.melvoza.writers.XMLDataFileWriter;

public class MainFrame extends JFrame{
	private String title = "Melvoza";
	/**
	 * Width and height are used both for the window size and for centring it on the screen.
	 */
	private static final int WIDTH = 1030;
	private static final int HEIGHT = 600;
	private JMenuBar menuBar;
	private JMenu helpMenu, fileMenu;
	private JPanel mainPanel;
	private JToolBar mainToolBar;
	private JTabbedPane tabbedPane;
	private Properties properties;
	/**
	 * One plugin registry is shared by the whole window; new-table checks, the category boxes and
	 * every generator instance come from it.
	 */
	private PluginHolder pluginHolder = PluginHolder.getInstance();
	private HelpFrame helpFrame;
	private PluginManagerFrame pluginManagerFrame;
	private AboutDialog aboutDialog;
	
	/**
	 * Holds the most recently started runner, whichever tab started it; each generate click
	 * replaces it, so a cancel button in any tab interrupts this last run.
	 */
	private GeneratorRunner generatorThread;
	
	/**
	 * Shared by the File menu item and the toolbar button, so both create tabs the same way.
	 */
	class NewTableButtonClickHandler implements ActionListener{
		private JFrame frame;
		
		public NewTableButtonClickHandler(JFrame frame){
			this.frame = frame;
		}
		
		public void actionPerformed(ActionEvent e) {
			// The input dialog returns null when cancelled, which the check below treats like an
			// empty name.
			String s = (String) JOptionPane.showInputDialog(
					frame, "Table name", "Table name",
					JOptionPane.PLAIN_MESSAGE, null, null, "");
			
	       // Only a non-empty name creates a tab; names are not checked against existing tabs, so
	       // two tabs can share a title.
	       if ((s != null) && (s.equals("") == false)) {
	    	   try {
				tabbedPane.addTab(s, getTabPanel());
			} catch (IOException ex) {
				Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
			}
	    	   // The new tab was appended, so its index is the tab count minus one; the custom
	    	   // component gives it its own tab header.
	    	   tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, new ButtonTabComponent(tabbedPane));
	    	   
	    	   // The tab is still created when no plugins are registered; the warning only tells
	    	   // the user its columns cannot get generators.
	    	   if(pluginHolder.getPlugins().isEmpty()){
	    		   JOptionPane.showMessageDialog(frame,
	    				    "There are no plugins available!",
	    				    "Warning",
	    				    JOptionPane.WARNING_MESSAGE);
	    	   }
	       }
			
		}
	}
	
	/**
	 * The properties must be set before init runs, since init reads the name and version from them
	 * for the title and dialogs.
	 */
	public MainFrame(Properties props){
		properties = props;
		init();
	}
	
	private void init(){
		final JFrame thisFrame = this;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The name falls back to Melvoza when the property is missing.
		setTitle(properties.getProperty("name", "Melvoza") + " " + properties.getProperty("version"));
		
		setSize(WIDTH, HEIGHT);
		
		try {
			// A read failure is only logged and the window keeps the default icon.
			setIconImage(ImageIO.read(getClass().getResource("/gdico.png")));
		} catch (IOException ex) {
			Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1920x1080 screen this gives x = 960 - 515 = 445 and y = 540 -
		// 300 = 240.
		setLocation(((dim.width / 2) - (WIDTH / 2)), ((dim.height / 2) - (HEIGHT / 2)));
		
		menuBar = new JMenuBar();
		fileMenu = new JMenu("File");
		JMenuItem newTableMenu = new JMenuItem("New table");
		newTableMenu.addActionListener(new NewTableButtonClickHandler(this));
		fileMenu.add(newTableMenu);
		// Ctrl+N triggers the same handler as the toolbar button.
		newTableMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		
		helpMenu = new JMenu("Help");
		
		// The help frame and about dialog are created once here; the menu actions only make them
		// visible, so their state persists between openings.
		helpFrame = new HelpFrame(thisFrame, properties);
		
		JMenuItem aboutHelpMenu = new JMenuItem("About");
		aboutDialog = new AboutDialog(thisFrame, properties.getProperty("version"));
		aboutHelpMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				aboutDialog.setVisible(true);
			}
		});
		
		JMenuItem helpContentMenu = new JMenuItem("Help Contents");
		// F1 with no modifier opens the help contents.
		helpContentMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		helpMenu.add(helpContentMenu);
		helpContentMenu.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				helpFrame.setVisible(true);
			}
		});
		helpMenu.add(aboutHelpMenu);
		
		JMenuItem pluginManagerMenu = new JMenuItem("Plugin Manager");
		helpMenu.addSeparator();
		helpMenu.add(pluginManagerMenu);
		
		// Created once and reused, like the help windows.
		pluginManagerFrame = new PluginManagerFrame();
		pluginManagerMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pluginManagerFrame.setVisible(true);
			}
		});
		
		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel);
		mainToolBar = new JToolBar();
		
		addButtonsToToolBar(mainToolBar);
		
		// PAGE_START puts the toolbar above the tabbed pane, which takes the centre of the border
		// layout.
		mainPanel.add(mainToolBar, BorderLayout.PAGE_START);
		
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		
		setJMenuBar(menuBar);
		
		Image panelLogoImage = null, stringImage = null;
		// If the first image fails to load, the second is not attempted and both stay null when
		// passed to the tabbed pane.
		try {
			panelLogoImage = ImageIO.read(getClass().getResource("/melvoza_1.2_panel_logo.png"));
			stringImage = ImageIO.read(getClass().getResource("/genString.png"));
		} catch (IOException ex) {
			Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		// The tabbed pane is created last in init; the new-table handler uses it, which is fine
		// because menu and toolbar actions only fire once the window is shown.
		tabbedPane = new ImageTabbedPanel(panelLogoImage, stringImage);
		
		mainPanel.add(tabbedPane);
	}

	/**
	 * Adds one button that opens the same new-table dialog as the File menu entry.
	 */
	private void addButtonsToToolBar(JToolBar toolBar) {
		JButton newTableButton = null;
		try {
			newTableButton = new JButton(new ImageIcon(ImageIO.read(getClass().getResource("/table_add.png"))));
		} catch (IOException ex) {
			Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
		newTableButton.addActionListener(new NewTableButtonClickHandler(this));
		newTableButton.setToolTipText("New table");
		toolBar.add(newTableButton);
	}
	
	
	/**
	 * Builds one table tab. All of its state lives in local variables captured by the anonymous
	 * listeners, so every tab keeps its own columns, generators and output path. Throws
	 * IOException when an icon resource cannot be read, and then no panel is returned.
	 */
	private JPanel getTabPanel() throws IOException{
		// Maps column name to the generator instance that will produce that column; the list
		// model, not this map, decides column order at generate time.
		final Map<String, PluginDataGenerator> columnsPluginsMap = new LinkedHashMap<String, PluginDataGenerator>();
		// Caches each column's config panel so that switching between columns keeps the settings
		// typed into it.
		final Map<String, JPanel> columnsPluginsPanels = new LinkedHashMap<String, JPanel>();
		// Its values, in insertion order, become the column types passed to the SQL writer.
		final Map<String, ColumnType> columnTypeMap = new LinkedHashMap<String, ColumnType>();
		final CategoryBox pluginCategoryBox = new CategoryBox(CategoryBox.COMBO_CATEGORY);
		// Single selection keeps exactly one plugin chosen at a time, which the listeners below
		// rely on.
		pluginCategoryBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		final JFrame parent = this;
		
		final JPanel tabPanel = new JPanel(new BorderLayout());
		
		final JPanel pluginPanel = new JPanel();
		final JList list = new JList();
		final DefaultListModel listModel = new DefaultListModel();
		
		list.setModel(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JToolBar tbar = new JToolBar();
		
		JButton addColumnButton = new JButton (new ImageIcon(ImageIO.read(getClass().getResource("/add.png"))));
		addColumnButton.setToolTipText("Add column");
		addColumnButton.addActionListener( new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				JLabel colName = new JLabel("Column name");
				JLabel colType = new JLabel("Column Type");
				
				JTextField colNameField = new JTextField(10);
				JComboBox colTypeCombo = new JComboBox();
				
				// Every ColumnType name is offered; preselecting index 1 requires the enum to have
				// at least two constants.
				for(ColumnType type : ColumnType.values()){
					colTypeCombo.addItem(type.toString());
				}
				colTypeCombo.setSelectedIndex(1);
				
				// The dialog has only an OK button, and the typed name is read however the dialog
				// is closed.
				JOptionPane.showMessageDialog(parent, new Object[] {colName, colNameField, colType, colTypeCombo}, "Column name", JOptionPane.PLAIN_MESSAGE);
				String s = colNameField.getText();
				// The type is later turned back into a constant with ColumnType.valueOf, which
				// works only while toString returns the constant's name.
				String type = (String)colTypeCombo.getSelectedItem();
				
				if ((s != null) && (s.equals("") == false)) {
					// Names are checked against the generator map's keys to reject a duplicate
					// column.
					if(columnsPluginsMap.containsKey(s)){
						JOptionPane.showMessageDialog(parent,
								"Column with name \""+s+"\" already exists.\n You should give another name.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
					else{
						// The name is listed before a plugin is looked up, so a column can exist
						// without a generator; generation then reports that column as not set.
						listModel.addElement(s);
						
						PluginDataGenerator plugin = null;
						
						CategoryBoxSelectable cbs = pluginCategoryBox.getSelectedItem();
						
						// Fall back to the first listed plugin when none is selected
						String pluginName = "";
						if(cbs != null){
							pluginName = pluginCategoryBox.getSelectedItem().getName();
						} else {
							int size = pluginCategoryBox.getItemsList().getModel().getSize();
							if(size > 0){
								pluginName = ((CategoryBoxSelectable)pluginCategoryBox.getItemsList().getModel().getElementAt(0)).getName();
							}
						}
						
						// Map entries are made only when a plugin name was found; if instantiation
						// fails the error is logged and the column's generator entry is null.
						if (pluginName != null && pluginName.equals("") == false) {
							try {
								plugin = pluginHolder.getNewPluginsInstance(pluginName);
							} catch (InstantiationException ex) {
								Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
							} catch (IllegalAccessException ex) {
								Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
							}
							
							columnsPluginsMap.put(s, plugin);
							columnTypeMap.put(s, ColumnType.valueOf(type));
						}
					}
				}
			}
		} );
		
		JButton removeColumnButton = new JButton(new ImageIcon(ImageIO.read(getClass().getResource("/delete.png"))));
		removeColumnButton.setToolTipText("Remove column");
		removeColumnButton.setEnabled(false);
		removeColumnButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int idx = list.getSelectedIndex();
				// Removing clears the column from all three maps and the list together, so no
				// stale generator, panel or type stays behind.
				if(idx != -1){
					String columnName = (String)listModel.get(idx);
					
					columnsPluginsMap.remove(columnName);
					columnsPluginsPanels.remove(columnName);
					columnTypeMap.remove(columnName);
					
					listModel.removeElementAt(idx);	
				}
			}
		});
		
		// This icon is built from the resource URL directly, so it needs no IOException handling.
		JButton generateButton = new JButton(new ImageIcon(getClass().getResource("/play.png")));
		generateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		generateButton.setHorizontalTextPosition(SwingConstants.CENTER);
		
		// Shows the name, version and author of the plugin whose config panel is currently
		// displayed.
		final TitlePluginPanel rightNorthPanel = new TitlePluginPanel();
		
		list.addListSelectionListener(new ListSelectionListener() {

			// On column selection, moves the category box to the column's plugin, first its
			// category, then the item, and shows that column's config panel. Columns without a
			// generator leave the right side unchanged.
			public void valueChanged(ListSelectionEvent e) {
				int idx = list.getSelectedIndex();
				if(idx != -1){
					// The remove button is enabled only while a column is selected.
					removeColumnButton.setEnabled(true);
					String columnName = (String)listModel.get(idx);
					
					PluginDataGenerator plugin = columnsPluginsMap.get(columnName);
					
					if(plugin != null){
						CategoryBoxSelectable cbs = pluginCategoryBox.getItems().get(plugin.getName());
						pluginCategoryBox.getCategoryComboBox().setSelectedItem(cbs.getCategory());
						pluginCategoryBox.getItemsList().setSelectedValue(cbs, true);
							
						// The right side holds one config panel at a time, so the previous one is
						// removed before adding.
						pluginPanel.removeAll();
						
						JPanel panel = columnsPluginsPanels.get(columnName);
						
						if(panel != null){
							pluginPanel.add(panel);
							rightNorthPanel.setTitle(plugin.getName(), plugin.getVersion(), plugin.getAuthor());
						} else{
							// The first time a column is shown, a fresh instance is created and
							// its config panel cached. The map entry is replaced by that instance,
							// so the generator used at generate time is the one whose panel was
							// edited.
							// If that fails, the column keeps its current instance.
							PluginDataGenerator plg = plugin;
							try {
								plg = pluginHolder.getNewPluginsInstance(plugin.getName());
							} catch (InstantiationException ex) {
								Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
							} catch (IllegalAccessException ex) {
								Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
							}
							// When the new instance could not be created, plg is still the
							// column's existing generator, so its panel is used instead.
							panel = plg.getConfigPanel();
							pluginPanel.add(panel);
							columnsPluginsPanels.put(columnName, panel);
							
							columnsPluginsMap.put(columnName, plg);
							
							rightNorthPanel.setTitle(plg.getName(), plg.getVersion(), plg.getAuthor());
						}
						
						// Children were swapped on a visible panel, so it must be laid out and
						// repainted to show the change.
						pluginPanel.revalidate();
						pluginPanel.doLayout();
						pluginPanel.repaint();
					}
				} 
				else{
					removeColumnButton.setEnabled(false);
				}
			}
		});
		
		JPanel innerPanel = new JPanel(new BorderLayout());
		
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder( BorderFactory.createEtchedBorder());
		
		// Fixed 500x200 sizes keep the column side of the tab from resizing with the window.
		leftPanel.setMaximumSize(new Dimension(500, 200));
		leftPanel.setMinimumSize(new Dimension(500, 200));
		leftPanel.setPreferredSize(new Dimension(500, 200));
		
		JScrollPane scrollPaneList = new JScrollPane(list);
		JPanel panelList = new JPanel(new BorderLayout());
		panelList.add(new JLabel("<html>&nbsp;<font size=\"2\">Columns:</font></html>"), BorderLayout.NORTH);
		panelList.add(scrollPaneList, BorderLayout.CENTER);
		
		// A line border in the background colour acts as an 8-pixel margin around the column list.
		panelList.setBorder(BorderFactory.createLineBorder(tabPanel.getBackground(), 8));
		
		leftPanel.add(panelList, BorderLayout.CENTER);
		leftPanel.setOpaque(true);
		
		JPanel northLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JTextField numberOfRecsField = new JTextField(5);
		// Starts at 0; generating with zero records returns without doing anything.
		numberOfRecsField.setText("0");
		JLabel lab = new JLabel("<html><font size=\"2\">Number of records: </font></html>");
		
		northLeftPanel.add(addColumnButton);
		northLeftPanel.add(removeColumnButton);
		// A 162-pixel gap separates the column buttons from the record count and generate button.
		northLeftPanel.add(Box.createHorizontalStrut(162));
		northLeftPanel.add(lab);
		northLeftPanel.add(numberOfRecsField);
		northLeftPanel.add(generateButton);
		northLeftPanel.setBorder(BorderFactory.createEtchedBorder());
		
		northLeftPanel.setMaximumSize(new Dimension(500, 43));
		northLeftPanel.setMinimumSize(new Dimension(500, 43));
		northLeftPanel.setPreferredSize(new Dimension(500, 43));
		
		leftPanel.add(northLeftPanel, BorderLayout.NORTH);
		
		
		innerPanel.add(leftPanel, BorderLayout.WEST);
		
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.setBorder(BorderFactory.createEtchedBorder());
		
		innerPanel.add(rightPanel, BorderLayout.CENTER);
		
		JPanel statusBar = new JPanel(new BorderLayout());
		
		JPanel statusBarLeft = new JPanel();
		statusBar.add(statusBarLeft, BorderLayout.CENTER);
		
		statusBarLeft.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JLabel outputLabel = new JLabel("<html><font size=\"2\">Output:</font><html>");
		
		statusBarLeft.add(outputLabel);
		
		final JProgressBar progressBar = new JProgressBar();
		
		final JButton cancelButton = new JButton(new ImageIcon(ImageIO.read(getClass().getResource("/stop.png"))));
		// Enabled only between the runner's START and END events.
		cancelButton.setEnabled(false);
		cancelButton.setToolTipText("Cancel current generation");
		cancelButton.addActionListener( new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(generatorThread != null){
					// Only requests interruption; how the run stops is decided by GeneratorRunner.
					generatorThread.interrupt();
				}
			}
		});
		
		// Initial link text; the generate handler treats this placeholder, in the underline markup
		// the link text carries, as no output path chosen.
		final String chooseLocationString = "<font size=\"2\">...(choose location)...</font>";
		final JLinkButton linkButton = new JLinkButton(chooseLocationString);
		final JButton iconLabel = new ImageButton();
		iconLabel.setToolTipText("Open file");
		iconLabel.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Strip the link markup to get the plain file path
				String linkButtonText = linkButton.getText();
				// For example, link text whose path is /tmp/a.csv, wrapped in the html, underline
				// and font tags, reduces to /tmp/a.csv after these four replacements.
				linkButtonText = linkButtonText.replace("<html><u>", "");
				linkButtonText = linkButtonText.replace("</u></html>", "");
				linkButtonText = linkButtonText.replace("<font size=\"2\">", "");
				linkButtonText = linkButtonText.replace("</font>", "");
				
				Desktop desktop = Desktop.getDesktop();
				try {
					// Desktop.open throws IllegalArgumentException for a file that does not exist,
					// such as before anything was generated, which is shown as an error dialog.
					desktop.open(new File(linkButtonText));
				} catch (IOException ex) {
					Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
				} catch(IllegalArgumentException iex){
					JOptionPane.showMessageDialog(parent,
						    iex.getMessage(),
						    "Error",
						    JOptionPane.ERROR_MESSAGE);
				}
			}
		} );
		linkButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				// Only the four output types are offered, so the chosen filter always names one of
				// them.
				fc.setAcceptAllFileFilterUsed(false);
				fc.addChoosableFileFilter(new MelvozaFileFilter(FileFilterUtils.FileTypes.XML));
				fc.addChoosableFileFilter(new MelvozaFileFilter(FileFilterUtils.FileTypes.SQL));
				fc.addChoosableFileFilter(new MelvozaFileFilter(FileFilterUtils.FileTypes.XLSX));
				fc.addChoosableFileFilter(new MelvozaFileFilter(FileFilterUtils.FileTypes.CSV));
				
				int retVal = fc.showSaveDialog(parent);
				
				if(retVal == JFileChooser.APPROVE_OPTION){
					File file = fc.getSelectedFile();
					// The filter's description doubles as the extension, so each description must
					// match a FileTypes constant name ignoring case.
					String extFF = fc.getFileFilter().getDescription();
					String fileName = file.getAbsolutePath();
					String ext = FileFilterUtils.getExtension(file);
					// Append the extension of the chosen filter if the name has no accepted one
					if(FileFilterUtils.acceptExtension(ext) == false){
						ext = extFF;
						fileName = fileName.concat("." + ext.toLowerCase());
					}
					
					// The icon shows the chosen file type; valueOf needs the extension to name a
					// FileTypes constant.
					iconLabel.setIcon(FileFilterUtils.getIcon(FileFilterUtils.FileTypes.valueOf(ext.toUpperCase())));
					// The path is stored only in the link text; the open and generate handlers
					// recover it by stripping this markup.
					linkButton.setText("<font size=\"2\">"+ fileName+ "</font>");
				}
			}
		});
		
		statusBarLeft.add(linkButton);
		statusBarLeft.add(iconLabel);
		
		JPanel statusBarRight = new JPanel();
		statusBarRight.add(cancelButton);
		statusBarRight.add(progressBar);
		
		statusBar.add(statusBarRight, BorderLayout.EAST);
		
		tabPanel.add(tbar, BorderLayout.PAGE_START);
		tabPanel.add(innerPanel, BorderLayout.CENTER);
		
		tabPanel.add(statusBar, BorderLayout.SOUTH);
		
		pluginPanel.setMinimumSize(new Dimension(540, 180));
		pluginPanel.setPreferredSize(new Dimension(540, 180));
		
		JScrollPane sp = new JScrollPane(pluginPanel);
		rightPanel.add(sp, BorderLayout.CENTER);
		
		rightNorthPanel.setMinimumSize(new Dimension(540, 43));
		rightNorthPanel.setPreferredSize(new Dimension(540, 43));
		rightNorthPanel.setBorder(BorderFactory.createEtchedBorder());
		
		rightPanel.add(rightNorthPanel, BorderLayout.NORTH);
		
		// The category box sits to the right of the column list inside the left panel.
		leftPanel.add(pluginCategoryBox, BorderLayout.EAST);
		
		pluginCategoryBox.setBorder(BorderFactory.createLineBorder(tabPanel.getBackground(), 8));
		pluginCategoryBox.setPreferredSize(new Dimension(300, 300));
		pluginCategoryBox.setMinimumSize(new Dimension(300, 300));
		
		// Filled once when the tab is built; plugins registered later do not appear in this tab.
		fillCategoryComboItems(pluginCategoryBox);
		
		pluginCategoryBox.getItemsList().addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e) {
				// Acts only when a column and a plugin are both selected and the plugin list is in
				// a valid layout state.
				int idx = list.getSelectedIndex();
				int plgIdx = pluginCategoryBox.getItemsList().getSelectedIndex();
				JList list1 = (JList)e.getSource();
				boolean valid = list1.isValid();
				if(idx != -1 && plgIdx != -1 && valid){
					String columnName = (String)listModel.get(idx);
					String pluginName = ((CategoryBoxSelectable)pluginCategoryBox.getItemsList().getModel().getElementAt(plgIdx)).getName();
					// The registry's plugin serves only to compare names; the column always gets a
					// fresh instance, so columns never share one generator object.
					PluginDataGenerator plugin = pluginHolder.getPlugin(pluginName);
					PluginDataGenerator pluginPrev = columnsPluginsMap.get( columnName);
					
					// Only a different plugin replaces the column's generator. Reselecting the
					// same plugin keeps the existing instance and the settings in its panel. It
					// also makes the programmatic reselection done when a column is selected do
					// nothing here. A column without a generator takes the chosen one.
					if(pluginPrev == null || plugin.getName().equals(pluginPrev.getName()) == false){
						PluginDataGenerator plgToInsert = null;
						try {
							plgToInsert = pluginHolder.getNewPluginsInstance(pluginName);
						} catch (InstantiationException ex) {
							Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
						} catch (IllegalAccessException ex) {
							Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
						}
						// The column keeps its generator when the chosen one cannot be created.
						if(plgToInsert == null){
							return;
						}
						
						// The new instance and its panel replace both cached entries, so the old
						// plugin's settings for this column are discarded.
						columnsPluginsMap.put(columnName, plgToInsert);
						
						pluginPanel.removeAll();
						JPanel panel = plgToInsert.getConfigPanel();
						pluginPanel.add(panel);
						
						rightNorthPanel.setTitle(plgToInsert.getName(), plgToInsert.getVersion(), plgToInsert.getAuthor());
						
						
						columnsPluginsPanels.put(columnName, panel);
						
						pluginPanel.revalidate();
						pluginPanel.repaint();
						pluginPanel.doLayout();
					}
				}
			}
		});
		
		generateButton.setToolTipText("Generate");
		generateButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Matches the link text while only the placeholder has been set, meaning no path
				// was chosen.
				String toCompare = "<html><u><font size=\"2\">...(choose location)...</font></u></html>";
				String linkButtonText = linkButton.getText();
				if (linkButtonText.equals(toCompare) == false) {
					linkButtonText = linkButtonText.replace("<html><u>", "");
					linkButtonText = linkButtonText.replace("</u></html>", "");
					linkButtonText = linkButtonText.replace("<font size=\"2\">", "");
					linkButtonText = linkButtonText.replace("</font>", "");
					
					// The extension came from the file chooser, so it maps onto one of the
					// FileTypes constants.
					String ext = FileFilterUtils.getExtension(linkButtonText);
					FileFilterUtils.FileTypes type = FileFilterUtils.FileTypes.valueOf(ext.toUpperCase());
					DataWriter dataWriter = null;
					
					// The tab is found by its component because its index changes as other tabs
					// are closed; its title becomes the SQL table name.
					int idxOfThisPanel = tabbedPane.indexOfComponent(tabPanel);
					String titleOfThisPanel = tabbedPane.getTitleAt(idxOfThisPanel);
					
					switch (type) {
						case CSV:
							// CSV output uses a semicolon as the field separator.
							dataWriter = new CSVDataFileWriter(";");
							break;
						case XML:
							dataWriter = new XMLDataFileWriter();
							break;
						case SQL:
							// Copies the column types in map insertion order into the array the
							// SQL writer takes.
							int sizeTypes = columnTypeMap.values().size();
							ColumnType[] types = new ColumnType[sizeTypes];
							int counter = 0;
							for (ColumnType t : columnTypeMap.values()) {
								types[counter++] = t;
							}
							dataWriter = new SQLDataFileWriter(titleOfThisPanel, types);
							break;
						case XLSX:
							dataWriter = new XLSDataFileWriter();
							break;
						default:
							break;
					}
					
					dataWriter.setFileName(linkButtonText);
					
					// Generators are gathered in list order, so output columns follow the column
					// list; reading config here applies whatever is in each panel at the moment of
					// the click.
					int len = listModel.size();
					PluginDataGenerator[] dataGenerators = new PluginDataGenerator[len];
					for (int i = 0; i < len; i++) {
						PluginDataGenerator plg = columnsPluginsMap.get(listModel.get(i));
						if (plg != null) {
							dataGenerators[i] = plg;
							dataGenerators[i].readConfigParameters();
						}
					}
					
					boolean isNull = false;
					int colNum = -1;
					// Finds the first column that has no generator, so the warning names exactly
					// one column.
					for (int i = 0; i < dataGenerators.length; i++) {
						if (dataGenerators[i] == null) {
							isNull = true;
							colNum = i;
							break;
						}
					}
					if (isNull == false) {
						int numOfRecs;
						try {
							// Empty or non-numeric text shows a warning and stops; zero stops
							// silently.
							numOfRecs = Integer.parseInt(numberOfRecsField.getText());
						} catch (NumberFormatException nfe) {
							JOptionPane.showMessageDialog(parent,
								    "Number of records must be a whole number",
								    "Warning",
								    JOptionPane.WARNING_MESSAGE);
							return;
						}
						if(numOfRecs == 0){
							return;
						}
						
						// A new runner is made on every click; the generate button is disabled
						// only once the START event arrives.
						generatorThread = new GeneratorRunner(dataWriter, numOfRecs, dataGenerators);
						generatorThread.addEventListener(new GeneratorRunnerListener(){

							public void eventOccured(GeneratorRunnerEvent event, Object value) {
								// Progress values go onto a 0 to 100 bar; END sets it to 100 and
								// restores the buttons, while EXCEPTION only shows the error
								// message.
								switch (event) {
									case START:
										progressBar.setMaximum(100);
										progressBar.setMinimum(0);
										progressBar.setValue(0);
										progressBar.setStringPainted(true);
										cancelButton.setEnabled(true);
										generateButton.setEnabled(false);
										break;
									case PROGRESS_CHANGE:
										progressBar.setValue((Integer)value);
										break;
									case END:
										progressBar.setValue(100);
										cancelButton.setEnabled(false);
										generateButton.setEnabled(true);
										break;
									case EXCEPTION:
										Throwable ex = (Throwable)value;
										JOptionPane.showMessageDialog(
												parent,
												ex.getMessage(),
												"Error",
												JOptionPane.ERROR_MESSAGE);
										break;
									default:
										break;
								}
							}
						});
						generatorThread.start();
						// Printed as soon as the runner is started, not when it finishes.
						System.out.println("Done");
					} 
					else{
						JOptionPane.showMessageDialog(
							parent, 
							"Generator in column \""+listModel.get(colNum)+"\" is not set", 
							"Warning",
							JOptionPane.WARNING_MESSAGE);
					}
				} 
				else {
					JOptionPane.showMessageDialog(parent,
						    "You have to set output file path first!",
						    "Warning",
						    JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		return tabPanel;
	}
	
	private void fillComboItems(JComboBox cb){
		Map<String, PluginDataGenerator> map = pluginHolder.getPlugins();
		if(map != null){
			Collection<PluginDataGenerator> plugins = map.values();
			for (PluginDataGenerator plugin : plugins) {
				cb.addItem(plugin.getName());
			}
		}
	}
	
	/**
	 * Adds one selectable per registered plugin, carrying its category, name and about text, in
	 * the registry map's iteration order; a null map leaves the box empty.
	 */
	private void fillCategoryComboItems(CategoryBox cb){
		Map<String, PluginDataGenerator> map = pluginHolder.getPlugins();
		if(map != null){
			Collection<PluginDataGenerator> plugins = map.values();
			for (PluginDataGenerator plugin : plugins) {
				cb.addItem(new CategoryBoxSelectableImpl(plugin.getCategory(), plugin.getName(), plugin.getAboutInfo()));
			}
		}
	}
}
