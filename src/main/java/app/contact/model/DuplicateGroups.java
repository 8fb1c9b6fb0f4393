/*
 * Holds a static list of key groups shared by every instance; getCount reports that list's size.
 */
package app.contact.model;

import java.util.ArrayList;

public class DuplicateGroups {
    public static ArrayList<KeyValues> groups = new ArrayList<>();
    public int longestNameLength = 0;
    public int count = 0;

    public int getCount() {
        return groups.size();
    }
}
