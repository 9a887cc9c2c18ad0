/*
 * Plain mutable holder for one contact's name, email, phone and address. Every field can be
 * replaced through its setter after construction, with no validation or null check.
 */
package app.model;

public class ContactInfo {
    String name;
    String email;
    String phone;
    String address;

    /**
     * Argument order is name, email, phone, address; the body assigns them by name, so its own
     * order has no effect.
     */
    public ContactInfo(String name,String email,String phone,String address){
        this.name = name;
        this.address = address;
        this.email = email;
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
