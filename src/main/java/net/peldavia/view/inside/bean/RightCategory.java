package net.peldavia.view.inside.bean;

/**
 * An entry of the map's side panel. type 1 is a facility shown on the floor, type 2 a service desk
 * looked up by name. The icon is a resource id written as a number.
 */
public class RightCategory {

    private int categoryType;
    private String categoryIcon;
    private String categoryName;

    public RightCategory(int categoryType, String categoryIcon, String categoryName) {
        this.categoryType = categoryType;
        this.categoryIcon = categoryIcon;
        this.categoryName = categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    /**
     * @return the icon's resource id
     */
    public int getCategoryIcon() {
        return Integer.parseInt(categoryIcon);
    }

    public String getCategoryName() {
        return categoryName;
    }
}
