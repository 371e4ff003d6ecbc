package net.sf.melvoza.gui.categorybox;

/*
 * Every element of CategoryBox must implement this interface. The data  
 * for every element must have a category for category-based filtering.
 */
public interface CategoryBoxSelectable {
 
    /**
     * CategoryBox keys items by name; equal names replace each other.
     */
    public String getName();
    public String getCategory();
    public String getDescription();
}
