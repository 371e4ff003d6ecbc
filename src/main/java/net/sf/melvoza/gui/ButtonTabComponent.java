/*
 * Tab header for a JTabbedPane: a label whose text is read from the pane's title for the tab
 * showing this panel, and an icon button that removes that tab.
 */
package net.sf.melvoza.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab header with the tab's title and a button closing the tab
 */
public class ButtonTabComponent extends JPanel {

    public ButtonTabComponent(final JTabbedPane pane) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
        JLabel label = new JLabel() {

            @Override
            public String getText() {
                // The index is looked up on every call because it shifts as tabs are added or
                // removed; -1 means the panel is not a tab component of the pane.
                int i = pane.indexOfTabComponent(ButtonTabComponent.this);
                return i == -1 ? null : pane.getTitleAt(i);
            }
        };
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        add(label);
        JButton closeButton = new ImageButton();
        closeButton.setIcon(new ImageIcon(getClass().getResource("/close.png")));
        closeButton.setToolTipText("Close table");
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int i = pane.indexOfTabComponent(ButtonTabComponent.this);
                // -1 guards against the tab having been removed already.
                if (i != -1) {
                    pane.remove(i);
                }
            }
        });
        add(closeButton);
    }
}
