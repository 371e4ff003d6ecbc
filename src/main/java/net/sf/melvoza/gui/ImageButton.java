/*
 * Makes a JButton show only its content: no filled background or focus ring, an empty border of 1
 * pixel at the bottom, and a hand cursor over it.
 */
package net.sf.melvoza.gui;

import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class ImageButton extends JButton {

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFocusPainted(false);
        setRequestFocusEnabled(false);
        setContentAreaFilled(false);
    }

    public ImageButton() {
        init();
    }
}
