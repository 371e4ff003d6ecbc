/*
 * Value object for CategoryBox items: category, name and description are set once by the
 * constructor and only read afterwards, and the category is what the box filters items by.
 */
package net.sf.melvoza.gui.categorybox;

/**
 * Plain CategoryBox element
 */
public class CategoryBoxSelectableImpl implements CategoryBoxSelectable {

    private String category;
    private String name;
    private String description;

    public CategoryBoxSelectableImpl(String category, String name, String description) {
        this.category = category;
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }
}
