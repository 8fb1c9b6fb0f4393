package app.contact.model;

import java.util.ArrayList;

public class KeyValues {
    public String key = null;
    public ArrayList<String> values = new ArrayList<>();

    /**
     * A key starts with one member; more may be added to values later.
     */
    public KeyValues(String key, String member) {
        this.key = key;
        this.values.add(member);
    }
}
