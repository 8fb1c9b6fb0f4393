/*
 * Holds one phone entry of a contact: its type code, label and number.
 */
package app.contact.model;

public class ContactField {
    public static final String[] dataColumns = {"data2", "data3", "data1"};
    public int type;
    public String label;
    public String  value;

    public ContactField(int type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }
}
