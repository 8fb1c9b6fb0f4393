/*
 * Gathers one contact's data: its id, name, lookup key and account, plus its phone entries keyed
 * by number. The number keys are what the duplicate search compares. DuplicateContactFinder sets
 * duplicate and marked, and sets unique after the search.
 */
package app.contact.model;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ContactRecord {
    public AccountInfo account;
    public long contactId = 0;
    public String displayName = "";
    public boolean duplicate;
    public ArrayList<ContactDetail> details = new ArrayList<>();
    public ArrayList<ContactField> fields = new ArrayList<>();
    public boolean marked;
    public String lookupKey;
    /**
     * Keyed by the number itself, so a repeated number keeps only its first entry; the constructor
     * always adds one, so a record never starts empty.
     */
    public HashMap<String, ContactField> phoneEntries = new HashMap<>();
    public boolean unique;

    public ContactRecord(long contactId, String displayName, int type, String label, String number, String lookupKey, AccountInfo accountInfo) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.phoneEntries.put(number, new ContactField(type, label, number));
        this.duplicate = false;
        this.unique = false;
        this.marked = false;
        this.lookupKey = lookupKey;
        this.account = accountInfo;
    }

    /**
     * Takes the first key in HashMap iteration order, which is not sorted, and returns an empty
     * string when there are no keys.
     */
    public String getFirstKey() {
        Iterator<String> keys = getKeys().iterator();
        String firstKey = "";
        if (keys.hasNext()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(keys.next());
            firstKey = sb.toString();
        }
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append(firstKey);
        resultBuilder.append("");
        return resultBuilder.toString();
    }

    /**
     * Returns the map's key set view, so entries added to phoneEntries later show up in it; the
     * text built here is neither printed nor returned.
     */
    public Set<String> getKeys() {
        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder();
        sb.append("DP>>   bak_list.keyset  ");
        sb.append(this.phoneEntries.keySet());
        sb.toString();
        return this.phoneEntries.keySet();
    }
}
