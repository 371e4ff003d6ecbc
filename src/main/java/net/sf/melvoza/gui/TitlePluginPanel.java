/*
 * Single left-aligned label showing a plugin's name, version and author.
 */
package net.sf.melvoza.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing name, version and author of the selected column's plugin
 */
public class TitlePluginPanel extends JPanel {

    private JLabel titleLabel = new JLabel();

    public TitlePluginPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(titleLabel);
    }

    public void setTitle(String name, String version, String author) {
        // Rendered as HTML: the name in bold, then the version, then "by" and the author in a
        // smaller font.
        titleLabel.setText("<html><b>" + name + "</b> " + version
                + " <font size=\"2\">by " + author + "</font></html>");
    }
}
