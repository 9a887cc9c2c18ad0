/*
 * Holds the data for one card item. Each constructor fills only the fields it names and leaves the
 * rest null, so a caller must know which constructor built a card before relying on a getter. The
 * url field also holds a default image when a card is built from menu groups.
 */
package app.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Card {

    String title;
    String subtitle;
    String url;
    String description;
    Bitmap icon;
    ArrayList<KeyValue> entries;
    ArrayList<MenuGroup> groups;


    public Card(String title,Bitmap icon){
        this.title = title;
        this.icon = icon;
    }

    /**
     * The second argument is what getUrl returns, while getSubtitle stays null.
     */
    public Card(String title,String url){
        this.title = title;
        this.url = url;
    }

    public Card(String title,String url,String subtitle){
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
    }


    /**
     * Only this constructor sets title, url, description, subtitle and icon together.
     */
    public Card(String title,String url,String description,String subtitle,Bitmap icon){
        this.title = title;
        this.url = url;
        this.description = description;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    /**
     * A card built from key/value entries; url, subtitle, description, icon and groups stay null.
     */
    public Card(String title,ArrayList<KeyValue> entries){
        this.title = title;
        this.entries = entries;
    }

    /**
     * defaultImage is stored in url, so getUrl returns it for menu-group cards.
     */
    public Card(String title,ArrayList<MenuGroup> groups,String defaultImage){
        this.title = title;
        this.groups = groups;
        this.url = defaultImage;
    }




    /**
     * Returns the Bitmap icon, not the string that getUrl returns.
     */
    public Bitmap getImage() {
        return icon;
    }

    public ArrayList<MenuGroup> getGroups() {
        return groups;
    }

    public ArrayList<KeyValue> getEntries() {
        return entries;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }



}
