package net.sf.melvoza.gui;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * This component provides button that works as link.
 * It changes mouse pointer to hand (cursor) and underlines text.
 * 
 */
public class JLinkButton extends JButton {

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        // Blue text together with the underline from setText gives the look of a hyperlink.
        setForeground(Color.blue);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFocusPainted(false);
        setRequestFocusEnabled(false);
        setContentAreaFilled(false);
    }

    public JLinkButton() {
        init();
    }

    public JLinkButton(String text) {
        init();
        setText(text);
    }

    @Override
    public void setText(String s) {
        // Every text is wrapped in HTML underline tags, so callers pass plain text; any HTML
        // markup inside it is rendered too.
        super.setText("<html><u>" + s + "</u></html>");
    }
}
