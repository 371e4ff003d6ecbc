/*
 * JavaBean describing one plugin in a repository listing. RemotePluginsManager aliases the XML
 * element "plugin" to it, and XStream fills its fields from that XML. Fields missing from the XML
 * stay null.
 */
package net.sf.melvoza.plugin;

import java.util.Date;

/**
 * Description of a plugin offered by a plugin repository
 */
public class PluginInfo {

    private String applicationAligningVersion;
    private String author;
    private String description;
    private String homePage;
    private String publicPluginName;
    private Date releaseDate;
    private String url;
    private String version;

    /**
     * Name of the plugin's jar: the last path segment of its url
     */
    public String getPluginFileName() {
        // lastIndexOf gives -1 when there is no slash, so the whole url is returned. For
        // a/b/Plugin.jar the result is Plugin.jar, and a url ending in a slash gives an empty
        // string. A null url throws NullPointerException.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String getApplicationAligningVersion() {
        return applicationAligningVersion;
    }

    public void setApplicationAligningVersion(String applicationAligningVersion) {
        this.applicationAligningVersion = applicationAligningVersion;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getPublicPluginName() {
        return publicPluginName;
    }

    public void setPublicPluginName(String publicPluginName) {
        this.publicPluginName = publicPluginName;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
