/*
 * One selectable option with key, title, subtitle and value. Only the selected flag can change
 * after construction, through setSelected.
 */
package app.model;

public class MenuOption {
    String title;
    String subtitle;
    String value;
    String key;

    boolean selected;

    /**
     * Argument order is key, title, subtitle, value, then the initial selection state.
     */
    public MenuOption(String key,String title,String subtitle,String value,boolean selected){
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
