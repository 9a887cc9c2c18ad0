/*
 * Groups a list of MenuOption items under a label, a subtitle and an image URL for display.
 */
package app.model;

import java.util.ArrayList;

public class MenuGroup {
    ArrayList<MenuOption> items;

    String subtitle;
    String label;
    String imageUrl;

    /**
     * The items list is kept by reference, so later changes to the caller's list show through
     * getItems.
     */
    public  MenuGroup(String id,String imageUrl,String label,String subtitle,String tag,ArrayList<MenuOption> items){
        this.imageUrl = imageUrl;
        this.label = label;
        this.subtitle = subtitle;
        this.items = items;
    }

    public ArrayList<MenuOption> getItems() {
        return items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
