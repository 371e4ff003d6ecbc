/*
 * Checks that in LIST_CATEGORY mode the item list shows only items of the category selected in the
 * category list, and nothing once that selection is cleared.
 */
package net.sf.melvoza.gui.categorybox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategoryBoxTest {

    @Test
    public void categoryListShowsTheChosenCategorysItemsAndNoneWhenDeselected() {
        CategoryBox box = new CategoryBox(CategoryBox.LIST_CATEGORY);
        box.addItem(new CategoryBoxSelectableImpl("NUMERICAL", "Random number", "Numbers"));
        box.addItem(new CategoryBoxSelectableImpl("TEXT", "Names", "Names"));

        // false asks JList not to scroll to the selected value.
        box.getCategoryList().setSelectedValue("TEXT", false);
        assertEquals(1, box.getItemsList().getModel().getSize());
        assertEquals("Names", ((CategoryBoxSelectable) box.getItemsList().getModel().getElementAt(0)).getName());

        box.getCategoryList().clearSelection();
        assertEquals(0, box.getItemsList().getModel().getSize());
    }
}
