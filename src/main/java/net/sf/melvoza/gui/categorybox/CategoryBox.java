/*
 * A Swing panel that lets the user pick items, each of type CategoryBoxSelectable, by first
 * choosing a category and then choosing among that category's items. Items live in a map keyed by
 * name. Categories appear either in a side list or in a combo box, and init picks which one from
 * categoryMode. Choosing a category rebuilds the item list from the map and re-selects any
 * remembered items found there. The lastSelectedItems array, shared by all the listeners, keeps
 * the last non-empty selection so it survives switching categories.
 */
package net.sf.melvoza.gui.categorybox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CategoryBox extends JPanel {


    /**
     * Keyed by getName(), so adding a second item with the same name replaces the first in this
     * map.
     */
    private Map<String, CategoryBoxSelectable> items;

    /**
     * Icons for every category in selector. Default category - without any
     * parameters - could be specified by setDefaultCategoryIcon() method.
     */
    private Map<String, ImageIcon> categoryIcons;
    private ImageIcon defaultCategoryIcon;
    private JButton hideButton;
    private JTextField searchField;
    private JList itemList;
    private JList categoryList;
    private JComboBox categoryCombo;
    private DefaultListModel itemListModel;
    private DefaultListModel categoryListModel;
    private DefaultComboBoxModel categoryComboModel;
    /**
     * Read once in init to choose the layout, and again on each addItem/addItems call to choose
     * which category model receives new categories.
     */
    private int categoryMode = LIST_CATEGORY;
    public static final int COMBO_CATEGORY = 0;
    public static final int LIST_CATEGORY = 1;
    /**
     * Never set back to empty by the listeners. An empty selection, such as the one a category
     * switch causes, leaves the previous items remembered here.
     */
    private CategoryBoxSelectable[] lastSelectedItems;
    /**
     * Stays false until the first paint, which runs the first filtering pass.
     */
    private boolean firstTimeShown = false;
    /**
     * Stays null when reading the image throws IOException; that exception is only logged.
     */
    private Image warningImage;

    public CategoryBox() {
        this.init();
    }

    public CategoryBox(int categoryMode) {
        this.categoryMode = categoryMode;
        this.init();
    }

    public void init() {
        try {
            warningImage = ImageIO.read(getClass().getResource(
                    "/warning.png"));
        } catch (IOException ex) {
            Logger.getLogger(CategoryBox.class.getName()).log(Level.SEVERE,
                    null, ex);
        }

        // Starts as an empty array rather than null, so the getters and the restore loops can rely
        // on its length.
        lastSelectedItems = new CategoryBoxSelectable[0];
        items = new HashMap<String, CategoryBoxSelectable>();
        defaultCategoryIcon = new ImageIcon();
        categoryIcons = new HashMap<String, ImageIcon>();
        BorderLayout layout = new BorderLayout();
        setLayout(layout);

        // Plugin list
        itemList = new JList();
        itemListModel = new DefaultListModel();
        itemList.setCellRenderer(new CategoryBoxItemRenderer());
        itemList.setModel(itemListModel);
        itemList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                Object[] selectedValues = itemList.getSelectedValues();
                // Clearing the model and selection during a category switch fires this with no
                // values, and skipping that case is what keeps the remembered selection.
                if (selectedValues.length != 0) {
                    lastSelectedItems = new CategoryBoxSelectable[selectedValues.length];
                    for (int i = 0; i < selectedValues.length; i++) {
                        lastSelectedItems[i] = (CategoryBoxSelectable) selectedValues[i];
                    }
                }
            }
        });

        // Category List
        categoryList = new JList();
        categoryList.setCellRenderer(new CategoryItemCellRenderer());
        categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        categoryListModel = new DefaultListModel();
        categoryList.setModel(categoryListModel);


        categoryList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Model and selection are cleared first so the list holds only the chosen
                // category's items; with no category chosen it stays empty.
                itemListModel.clear();
                itemList.clearSelection();
                // An item's category is compared with equals, so a null selection matches no item
                // and leaves the list empty.
                Object selectedCategory = categoryList.getSelectedValue();
                for (CategoryBoxSelectable item : items.values()) {
                    if (item.getCategory().equals(selectedCategory)) {
                        itemListModel.addElement(item);
                    }
                }
                // The enhanced for walks the array captured at loop start, even though each
                // selection call below fires the item listener and replaces lastSelectedItems. The
                // first match replaces the selection and later ones extend it; for example,
                // remembered A and B found at indices 2 and 0 give set [2,2] then add [0,0].
                boolean first = true;
                for (CategoryBoxSelectable lastSelect : lastSelectedItems) {
                    if (itemListModel.contains(lastSelect)) {
                        int index = itemListModel.indexOf(lastSelect);
                        if (first) {
                            itemList.setSelectionInterval(index, index);
                            first = false;
                        } else {
                            itemList.addSelectionInterval(index, index);
                        }
                    }
                }
            }
        });

        categoryComboModel = new DefaultComboBoxModel();
        categoryCombo = new JComboBox(categoryComboModel);
        categoryCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                filterByCombo();
            }
        });

        JScrollPane pluginListScroll = new JScrollPane(itemList);

        // The mode is only consulted here, so setCategoryMode after construction does not change
        // which selector is on screen.
        if (categoryMode == LIST_CATEGORY) {
            JScrollPane categoryListScroll = new JScrollPane(categoryList);
            categoryListScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            add(categoryListScroll, BorderLayout.WEST);
        } else {
            JPanel categoryPanel = new JPanel(new BorderLayout());
            categoryPanel.add(new JLabel("<html>&nbsp;<font size=\"2\">Generator type:</font></html>"), BorderLayout.NORTH);
            categoryPanel.add(categoryCombo, BorderLayout.CENTER);
            categoryPanel.add(new JLabel("<html><br/>&nbsp;<font size=\"2\">Generators:</font></html>"), BorderLayout.SOUTH);
            add(categoryPanel, BorderLayout.NORTH);
        }

        add(pluginListScroll, BorderLayout.CENTER);
    }

    /**
     * Mirrors the category-list listener but reads the combo's selected item, cast to String
     * because the combo holds category names.
     */
    private void filterByCombo() {
        itemListModel.clear();
        itemList.clearSelection();
        String selectedCategory = (String) categoryCombo.getSelectedItem();
        for (CategoryBoxSelectable item : items.values()) {
            if (item.getCategory().equals(selectedCategory)) {
                itemListModel.addElement(item);
            }
        }
        boolean first = true;
        for (CategoryBoxSelectable lastSelect : lastSelectedItems) {
            if (itemListModel.contains(lastSelect)) {
                int index = itemListModel.indexOf(lastSelect);
                if (first) {
                    itemList.setSelectionInterval(index, index);
                    first = false;
                } else {
                    itemList.addSelectionInterval(index, index);
                }
            }
        }
    }

    public JButton getHideButton() {
        return hideButton;
    }

    public void setCategoryIcon(String categoryName, ImageIcon icon) {
        categoryIcons.put(categoryName, icon);
    }

    public void setDefaultCategoryIcon(ImageIcon icon) {
        defaultCategoryIcon = icon;
    }

    /**
     * The item is appended to the visible list whatever category is currently chosen. Its category
     * is added to the active selector only if not already present.
     */
    public void addItem(CategoryBoxSelectable newItem) {
        items.put(newItem.getName(), newItem);
        itemListModel.addElement(newItem);
        if (categoryMode == LIST_CATEGORY) {
            if (!categoryListModel.contains(newItem.getCategory())) {
                categoryListModel.addElement(newItem.getCategory());
            }
        } else {
            // getIndexOf returns -1 when the category is absent from the combo model.
            if (categoryComboModel.getIndexOf(newItem.getCategory()) == -1) {
                categoryComboModel.addElement(newItem.getCategory());
            }
        }
    }


    /**
     * Unlike addItem, nothing is put into the item list here. Items appear only when a category is
     * chosen or the first-paint filtering runs.
     */
    public void addItems(List<CategoryBoxSelectable> newItems) {
        for (CategoryBoxSelectable c : newItems) {
            items.put(c.getName(), c);
        }
        if (categoryMode == LIST_CATEGORY) {
            for (CategoryBoxSelectable newItem : newItems) {
                if (!categoryListModel.contains(newItem.getCategory())) {
                    categoryListModel.addElement(newItem.getCategory());
                }
            }
        } else {
            for (CategoryBoxSelectable newItem : newItems) {
                if (categoryComboModel.getIndexOf(newItem.getCategory()) == -1) {
                    categoryComboModel.addElement(newItem.getCategory());
                }
            }
        }
    }

    /**
     * Returns the first remembered item, or null when nothing has ever been selected.
     */
    public CategoryBoxSelectable getSelectedItem() {
        if (lastSelectedItems.length == 0) {
            return null;
        }
        return lastSelectedItems[0];
    }

    /**
     * Returns null rather than an empty array when nothing is remembered, and otherwise the
     * internal array itself.
     */
    public CategoryBoxSelectable[] getSelectedItems() {
        if (lastSelectedItems.length == 0) {
            return null;
        }
        return lastSelectedItems;
    }

    public void setSelectionMode(int mode) {
        itemList.setSelectionMode(mode);
    }

    class CategoryItemCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean hasFocus) {

            JLabel label = (JLabel) super.getListCellRendererComponent(list,
                    value, index, isSelected, hasFocus);

            // The category's string form is the icon key. An unknown category gets
            // defaultCategoryIcon, which is an empty ImageIcon until setDefaultCategoryIcon
            // replaces it.
            if (categoryIcons.containsKey(value.toString())) {
                label.setIcon(categoryIcons.get(value.toString()));
            } else {
                label.setIcon(defaultCategoryIcon);
            }

            // The font and text are set on every call because the superclass call resets the label
            // for each cell.
            label.setFont(new Font("Tahoma", Font.BOLD, 11));
            label.setText(value.toString());

            return label;
        }
    }

    public int getCategoryMode() {
        return categoryMode;
    }

    public void setCategoryMode(int categoryMode) {
        this.categoryMode = categoryMode;
    }

    public JList getItemsList() {
        return itemList;
    }

    public JComboBox getCategoryComboBox() {
        return categoryCombo;
    }

    public JList getCategoryList() {
        return categoryList;
    }

    /**
     * Returns the live map, so callers' changes affect later filtering.
     */
    public Map<String, CategoryBoxSelectable> getItems() {
        return items;
    }

    /*
     * Filters the plugin list on the first paint and draws a hint
     * when no plugins are loaded.
     */
    @Override
    public void paint(Graphics g) {
        // Children are painted first so the hint drawn below lies on top of them.
        super.paint(g);

        if (!firstTimeShown) {
            // In list mode the combo model is never filled, so its selection is null and this
            // first pass empties the item list until a category is chosen.
            filterByCombo();
            firstTimeShown = true;
        }

        // The hint and warning image are drawn at fixed pixel positions whenever the item map is
        // empty.
        if (items.isEmpty()) {
            g.setColor(new Color(112, 112, 112, 100));
            g.drawString("There are no active plugins!", 75, 105);
            g.drawString("You should put plugins - generators", 75, 120);
            g.drawString("in folder \"/plugins\".", 75, 135);
            g.drawImage(warningImage, 20, 90, null);
        }
    }
}
