package app.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Card {

    String title;
    String subtitle;
    String image;
    String description;
    Bitmap icon;
    ArrayList<KeyValue> entries;
    ArrayList<MenuGroup> groups;


    public Card(String title,Bitmap icon){
        this.title = title;
        this.icon = icon;
    }

    /**
     * The second argument is stored as the image, which getUrl returns, while getSubtitle stays
     * null.
     */
    public Card(String title,String subtitle){
        this.title = title;
        this.image = subtitle;
    }

    /**
     * The subtitle and image arguments are stored crosswise: subtitle goes to image and image goes
     * to subtitle.
     */
    public Card(String title,String subtitle,String image){
        this.title = title;
        this.image = subtitle;
        this.subtitle = image;
    }


    /**
     * Same crosswise storage as the three-argument constructor, plus a description and an icon.
     */
    public Card(String title,String subtitle,String description,String image,Bitmap icon){
        this.title = title;
        this.image = subtitle;
        this.description = description;
        this.subtitle = image;
        this.icon = icon;
    }

    public Card(String title,ArrayList<KeyValue> entries){
        this.title = title;
        this.entries = entries;
    }

    /**
     * The default image is what getUrl returns for a card built from groups.
     */
    public Card(String title,ArrayList<MenuGroup> groups,String defaultImage){
        this.title = title;
        this.groups = groups;
        this.image = defaultImage;
    }




    /**
     * Returns the Bitmap icon, not the image string, which getUrl returns.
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
        return image;
    }



}
