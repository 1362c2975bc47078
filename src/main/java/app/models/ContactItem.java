/*
 * Holds a contact's display name and its id, both as strings.
 */
package app.models;

public class ContactItem {
    public String name;
    public String id;

    public ContactItem(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
