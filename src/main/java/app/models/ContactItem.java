package app.models;

public class ContactItem {
    public String name;
    public String number;

    public ContactItem(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
