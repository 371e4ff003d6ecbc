package net.sf.melvoza.plugin;

import javax.swing.JPanel;

import net.sf.melvoza.plugin.loaders.IJarResources;

/**
 * Interface which must be implemented by all plugins.
 */
public interface PluginDataGenerator {

    /**
     * Heart of the plugin, the main method which
     * generates values and passes it to application.
     * Returns constructed data.
     *
     * @param numberOfRecords number of records to be generated in this turn
     * @param step number of step in which numberOfRecords will be generated
     * @param totalRecordsToGenerate total number of records to be generated (including all steps)
     * @return data wrapped into String by plugin in appropriate format if necessary
     */
    public String[] generate(int numberOfRecords, int step, long totalRecordsToGenerate);

    /**
     * Returns name of the Author of the plugin.
     *
     * @return name of the Author
     */
    public String getAuthor();

    /**
     * Returns name of the plugin, this name will
     * be shown in a user interface. Name should be informative
     * for checking what types of data plugin provides.
     *
     * @return publicly visible name of the plugin
     */
    public String getName();

    /**
     * Returns version of the plugin.
     *
     * @return plugin version
     */
    public String getVersion();

    /**
     * Returns any other information which will be shown to the user after
     * clicking on 'About plugin'. Date of the last update or
     * homepage for better documentation can be placed here.
     *
     * @return infor for plugin
     */
    public String getAboutInfo();

    /**
     * Returns plugin's category - this is used to
     * categorise plugins in GUI. Categories themselves are
     * static fields of the {@link PluginCategory} class. Can take any convenient
     * value if plugin does not fit into any category predefined
     * in {@link PluginCategory} class.
     *
     * @return plugin's category
     */
    public String getCategory();

    /**
     * Used for passing configuration parameters to the plugin.
     *
     * @param pluginConfiguration configuration
     * @see PluginConfiguration
     */
    public void setPluginConfiguration(PluginConfiguration pluginConfiguration);

    /**
     * Method used by framework to set PluginConfiguration with null values
     * if it is not already set.
     *
     * @return plugin configuration
     */
    public PluginConfiguration getPluginConfiguration();

    /**
     * Returns path to the main HTML help page for the plugin.
     * The page will be loaded into webbrowser window, path is
     * relative to plugin's jar.
     *
     * @return path to main help HTML page
     */
    public String getHelpPagePath();

    /**
     * This method should read configuration parameters which are
     * defined as properties file inside a jar. Framework will check
     * if file exists and call this method before the first call
     * to generate.
     */
    public void readConfigParameters();

    /**
     * Returns a configuration panel for a plugin.
     * Could be <code>null</code> if no configuration panel is available.
     *
     * @return plugin's configuration panel
     */
    public JPanel getConfigPanel();

    /**
     * Setter for plugins jar resources. Allows for later easy
     * copying of the plugins instance.
     *
     * @param jarResources
     */
    public void setJarResources(IJarResources jarResources);

    /**
     * Getter for a plugins jar resources.
     *
     * @return plugin's jar resources
     */
    public IJarResources getJarResources();
}
