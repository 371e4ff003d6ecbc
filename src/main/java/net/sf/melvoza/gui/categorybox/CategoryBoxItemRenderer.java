package net.sf.melvoza.gui.categorybox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;

/**
 * Panel used as cell renderer for the items of a CategoryBox.
 */
public class CategoryBoxItemRenderer extends JPanel implements ListCellRenderer {

    /**
     * Fixed cell height; the description sits at y=16, under the name at y=2.
     */
    private static final int height = 34;
    private JLabel name;
    private JLabel version;
    private JLabel description;
    /**
     * Captured at construction so an unselected cell can return to the plain background after a
     * selected one changed it.
     */
    private Color baseColor = this.getBackground();

    public CategoryBoxItemRenderer() {
        SpringLayout layout = new SpringLayout();
        setLayout(layout);

        setBorder(BorderFactory.createEtchedBorder());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // create name label
        name = new JLabel();
        name.setFont(new Font("Tahoma", Font.BOLD, 11));

        // create description label
        description = new JLabel();
        description.setFont(new Font("Tahoma", Font.PLAIN, 10));

        // create version label
        version = new JLabel();
        version.setFont(new Font("Tahoma", Font.PLAIN, 10));


        // add labels to panel
        this.add(name);
        this.add(description);
        this.add(version);
        // lay out all of the components using constraints
        layout.putConstraint(SpringLayout.NORTH, name, 2,
                SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, name, 5,
                SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.NORTH, description, 16,
                SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, description, 5,
                SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.NORTH, version, 2,
                SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, version, 3,
                SpringLayout.EAST, name);
    } //CategoryBoxItemRenderer()

    /*
     * This paints our jpanel.
     * It makes the jpanel be painted with a variable colour
     * to give us the nice visual effect we are looking for.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        Color color1 = getBackground();
        // Gradient runs top to bottom, from the background at y=0 to its brighter shade at y=h.
        Color color2 = color1.brighter();
        GradientPaint gp = new GradientPaint(
                0, 0, color1, 0, h, color2);
        g2.setPaint(gp);
        g2.fillRect(0, 0, w, h);
        // A JPanel fills its background only when opaque; turning that off for the super call
        // keeps the gradient, and restoring it keeps the cell opaque for Swing.
        setOpaque(false);
        super.paintComponent(g);
        setOpaque(true);
    } //paintComponent

    /**
     * Return the renderer component
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The same panel paints every cell, so every label colour and text is reset on each call.
        // The value must be a CategoryBoxSelectable or the cast fails.
        CategoryBoxSelectable selItem = (CategoryBoxSelectable) value;

        // use the item's name as the text
        name.setText(selItem.getName());

        // use the item's description as the description text
        description.setText(selItem.getDescription());

        setMaximumSize(new Dimension(500, height));
        setMinimumSize(new Dimension(300, height));
        setPreferredSize(new Dimension(400, height));

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            description.setForeground(Color.lightGray);
            name.setForeground(Color.WHITE);
            version.setForeground(Color.darkGray);
        } else {
            setBackground(baseColor);
            description.setForeground(Color.gray);
            name.setForeground(Color.black);
            version.setForeground(Color.black);
        }

        return this;

    } //getListCellRendererComponent
}
