/*
 * Tabbed pane that, while it has no tabs, paints a picture centered in the pane and a second image
 * offset from it. Once a tab is added, it paints as a normal tabbed pane.
 */
package net.sf.melvoza.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JTabbedPane;

class ImageTabbedPanel extends JTabbedPane {

    private Image image;
    private Image imageString;
    private int X_coord;
    private int Y_coord;

    public ImageTabbedPanel(Image image, Image imageString) {
        this.image = image;
        this.imageString = imageString;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (getTabCount() == 0) {
            setCoords();
            g.drawImage(image, X_coord, Y_coord, null);
            // The second image is drawn 37 pixels left of and 120 pixels below the top-left corner
            // of the first.
            g.drawImage(imageString, X_coord - 37, Y_coord + 120, this);
        } else {
            super.paintComponent(g);
        }
    }

    private void setCoords() {
        int imgW = image.getWidth(null);
        int imgH = image.getHeight(null);
        int panW = getWidth();
        int panH = getHeight();
        // Centers the image, e.g. a 200x100 image in an 800x600 pane lands at (300, 250).
        X_coord = panW / 2 - imgW / 2;
        Y_coord = panH / 2 - imgH / 2;
    }
}
