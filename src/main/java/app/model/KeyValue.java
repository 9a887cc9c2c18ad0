/*
 * Triple of key, value and display title with no setters, read only through its getters; the
 * constructor takes them in that order.
 */
package app.model;

public class KeyValue {
    String key;
    String value;
    String title;
    public KeyValue(String key,String value,String title){
        this.key = key;
        this.title = title;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
