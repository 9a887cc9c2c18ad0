package app.model;

import java.util.ArrayList;

public class MenuGroup {
    ArrayList<MenuOption> items;

    String iconUrl;
    String label;
    String name;

    /**
     * The id and tag arguments are accepted but not stored.
     */
    public  MenuGroup(String id,String name,String label,String iconUrl,String tag,ArrayList<MenuOption> items){
        this.name = name;
        this.label = label;
        this.iconUrl = iconUrl;
        // The list is kept by reference, so later changes to it are seen through getItems.
        this.items = items;
    }

    public ArrayList<MenuOption> getItems() {
        return items;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
