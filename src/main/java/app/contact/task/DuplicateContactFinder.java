/*
 * Scans every phone row in the contacts provider in the background and builds one ContactRecord
 * per contact id for each enabled search, by number and by name. Records that share all their
 * numbers, or that share a display name, are then grouped and flagged. onPreExecute resets the
 * shared static state. doInBackground fills contacts and sets the duplicate and marked flags.
 * onPostExecute then gives the list to ContactActivity, installs a new ContactListAdapter, derives
 * unique and shows a warning if any row failed.
 */
package app.contact.task;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.ContactActivity;

import app.contact.model.AccountInfo;
import app.contact.model.ContactRecord;
import app.contact.model.ContactField;
import app.ui.events.adapter.ContactListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DuplicateContactFinder extends AsyncTask<Object, Object, Object> {
    /**
     * Static, so it is shared across runs; it is reset before each run and raised once for each
     * flagged record in each search pass.
     */
    public static int duplicateCount = 0;
    /**
     * The order matters: indexes 2 to 4 are the phone type, label and number, and index 2 is also
     * the sort column of the query.
     */
    public static final String[] projection = {"contact_id", "display_name", "data2", "data3", "data1", "lookup", "account_name", "account_type"};
    public ContactActivity activity = null;
    public ArrayList<ContactRecord> contacts = null;
    public boolean hasError = false;

    public DuplicateContactFinder(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onPreExecute() {
        this.hasError = false;
        ContactActivity.errorMessage = "";
        duplicateCount = 0;
        this.contacts = new ArrayList<>();
    }

    @Override
    public Object doInBackground(Object... params) {
        // Records by contact id for each search. The maps from number or name to contact ids say
        // who holds each key. The group sets collect lists of ids, the GroupIds sets hold every
        // grouped id, and the DuplicateIds sets hold the members that are not kept.
        HashMap<Long, ContactRecord> numberRecords = new HashMap<>();
        HashMap<Long, ContactRecord> nameRecords = new HashMap<>();
        HashMap<String, ArrayList<Long>> idsByNumber = new HashMap<>();
        HashMap<String, ArrayList<Long>> idsByName = new HashMap<>();
        HashSet<ArrayList<Long>> numberGroups = new HashSet<>();
        HashSet<ArrayList<Long>> nameGroups = new HashSet<>();
        HashSet<Long> numberGroupIds = new HashSet<>();
        HashSet<Long> numberDuplicateIds = new HashSet<>();
        HashSet<Long> nameGroupIds = new HashSet<>();
        HashSet<Long> nameDuplicateIds = new HashSet<>();
        // Only phone rows are returned, one per number, so a contact with three numbers yields
        // three rows.
        Cursor cursor = this.activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, "mimetype = 'vnd.android.cursor.item/phone_v2'", null, projection[2]);
        // On an empty cursor the loop is skipped, but the cursor is still closed below.
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndexOrThrow(projection[0]);
            int nameColumn = cursor.getColumnIndexOrThrow(projection[1]);
            int typeColumn = cursor.getColumnIndexOrThrow(projection[2]);
            int labelColumn = cursor.getColumnIndexOrThrow(projection[3]);
            int numberColumn = cursor.getColumnIndexOrThrow(projection[4]);
            int lookupColumn = cursor.getColumnIndexOrThrow(projection[5]);
            int accountNameColumn = cursor.getColumnIndexOrThrow(projection[6]);
            int accountTypeColumn = cursor.getColumnIndexOrThrow(projection[7]);
            while (true) {
                long contactId = cursor.getLong(idColumn);
                String displayName = ContactActivity.valueOrDefault(cursor.getString(nameColumn), "");
                int type = cursor.getInt(typeColumn);
                String label = ContactActivity.valueOrDefault(cursor.getString(labelColumn), "");
                String number = ContactActivity.valueOrDefault(cursor.getString(numberColumn), "");
                String lookupKey = ContactActivity.valueOrDefault(cursor.getString(lookupColumn), "");
                String accountName = ContactActivity.valueOrDefault(cursor.getString(accountNameColumn), "");
                String accountType = ContactActivity.valueOrDefault(cursor.getString(accountTypeColumn), "");
                // Strips dashes, spaces and parentheses only; for example "(555) 123-4567" becomes
                // "5551234567", while "+" and dots stay.
                String normalizedNumber = number.replaceAll("-", "").replaceAll(" ", "").replaceAll("\\(", "").replaceAll("\\)", "");
                if (ContactActivity.searchByNumber) {
                    if (numberRecords.containsKey(contactId)) {
                        try {
                            ContactRecord record = numberRecords.get(contactId);
                            // A later row for the same contact adds its number to the existing
                            // record, so two numbers that differ only in stripped characters merge
                            // into one entry.
                            if (!record.phoneEntries.containsKey(normalizedNumber)) {
                            	record.phoneEntries.put(normalizedNumber, new ContactField(type, label, normalizedNumber));
                            }
                        } catch (Exception e) {
                            // On a failure only this row's number is lost and the scan goes on;
                            // errorMessage keeps just the latest failure with its stack trace.
                            this.hasError = true;
                            StringBuilder sb = new StringBuilder();
                            sb.append(this.activity.getResources().getString(R.string.error));
                            sb.append(" ");
                            sb.append(e);
                            sb.append(" ");
                            sb.append(Arrays.toString(e.getStackTrace()));
                            ContactActivity.errorMessage = sb.toString();
                        }
                    } else {
                        ContactRecord newRecord = new ContactRecord(contactId, displayName, type, label, normalizedNumber, lookupKey, ContactActivity.accounts.get(AccountInfo.combineKeys(accountName, accountType)));
                        numberRecords.put(contactId, newRecord);
                        // Each search keeps its own records, so with both searches on, each
                        // contact adds two records to contacts.
                        this.contacts.add(newRecord);
                    }
                    if (idsByNumber.containsKey(normalizedNumber)) {
                        ArrayList<Long> ids = idsByNumber.get(normalizedNumber);
                        // Keeps each contact id at most once per number, even when the contact has
                        // the same number on several rows.
                        if (!ids.contains(contactId)) {
                            ids.add(contactId);
                        }
                    } else {
                        ArrayList<Long> ids = new ArrayList<>();
                        ids.add(contactId);
                        idsByNumber.put(normalizedNumber, ids);
                    }
                }
                if (ContactActivity.searchByName) {
                    if (nameRecords.containsKey(contactId)) {
                        try {
                            ContactRecord record = nameRecords.get(contactId);
                            if (!record.phoneEntries.containsKey(normalizedNumber)) {
                            	record.phoneEntries.put(normalizedNumber, new ContactField(type, label, normalizedNumber));
                            }
                        } catch (Exception e) {
                            this.hasError = true;
                            StringBuilder sb = new StringBuilder();
                            sb.append(this.activity.getResources().getString(R.string.error));
                            sb.append(" ");
                            sb.append(e);
                            sb.append(" ");
                            sb.append(Arrays.toString(e.getStackTrace()));
                            ContactActivity.errorMessage = sb.toString();
                        }
                    } else {
                        ContactRecord newRecord = new ContactRecord(contactId, displayName, type, label, normalizedNumber, lookupKey, ContactActivity.accounts.get(AccountInfo.combineKeys(accountName, accountType)));
                        nameRecords.put(contactId, newRecord);
                        this.contacts.add(newRecord);
                    }
                    // Names must match exactly, character for character, to share an entry.
                    if (idsByName.containsKey(displayName)) {
                        ArrayList<Long> ids = idsByName.get(displayName);
                        if (!ids.contains(contactId)) {
                            ids.add(contactId);
                        }
                    } else {
                        ArrayList<Long> ids = new ArrayList<>();
                        ids.add(contactId);
                        idsByName.put(displayName, ids);
                    }
                }
                int size = this.contacts.size();
                int count = cursor.getCount();
                // Publishes the count of records built so far against the total row count, so with
                // both searches on the first value can pass the second.
                publishProgress(size, count);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        if (ContactActivity.searchByNumber) {
            // Contacts sharing all of their numbers form a group
            Iterator<Map.Entry<Long, ContactRecord>> iterator = numberRecords.entrySet().iterator();
            while (iterator.hasNext()) {
                ArrayList<Long> commonIds = null;
                // Intersects the id lists of the record's numbers. Example: A has 111 and 222, B
                // has 111, 222 and 333, C has 111. A gives {A,B}, B gives {B}, which is too small,
                // and C gives {A,B,C}.
                for (String key : iterator.next().getValue().getKeys()) {
                    if (commonIds == null) {
                        // Copied so that retainAll doesn't shrink the shared lists in idsByNumber;
                        // every record has at least one key, so commonIds is set before the size
                        // check.
                        commonIds = new ArrayList<>(idsByNumber.get(key));
                    } else {
                        commonIds.retainAll(idsByNumber.get(key));
                    }
                }
                if (commonIds.size() > 1) {
                    // The set stores equal lists, with the same ids in the same order, only once,
                    // so records that produce the same group add it once.
                    numberGroups.add(commonIds);
                }
            }
            // In each group the first contact with the most numbers is kept, the others are duplicates
            Iterator<ArrayList<Long>> groupIterator = numberGroups.iterator();
            while (groupIterator.hasNext()) {
                ArrayList<Long> group = groupIterator.next();
                // Sorting makes "first" mean the lowest contact id.
                Collections.sort(group);
                int maxKeys = 0;
                for (int index = 0; index < group.size(); index++) {
                    if ((numberRecords.get(group.get(index))).getKeys().size() > maxKeys) {
                        maxKeys = (numberRecords.get(group.get(index))).getKeys().size();
                    }
                }
                // The first member at maxKeys is kept, and raising maxKeys to Integer.MAX_VALUE
                // stops any later member from matching. For group {A,B,C} with 2, 3 and 1 numbers,
                // B is kept and A and C are duplicates.
                for (int index = 0; index < group.size(); index++) {
                    numberGroupIds.add(group.get(index));
                    if ((numberRecords.get(group.get(index))).getKeys().size() == maxKeys) {
                        maxKeys = Integer.MAX_VALUE;
                    } else {
                        // The sets are unions over all groups, so a contact that is a duplicate in
                        // one group stays a duplicate even if it is kept in another.
                        numberDuplicateIds.add(group.get(index));
                    }
                }
            }
            // Matches by contact id over the whole list, so with both searches on, the name record
            // of the same contact is flagged too. Kept members are marked without being flagged as
            // duplicates.
            for (int index = 0; index < this.contacts.size(); index++) {
                ContactRecord record = this.contacts.get(index);
                if (numberDuplicateIds.contains(record.contactId)) {
                    record.duplicate = true;
                    duplicateCount++;
                }
                if (numberGroupIds.contains(record.contactId)) {
                    record.marked = true;
                }
            }
        }
        if (ContactActivity.searchByName) {
            for (Map.Entry<Long, ContactRecord> entry : nameRecords.entrySet()) {
                // Copies the ids of every contact with this record's name; contacts with the same
                // name give equal lists, which the set stores once.
                ArrayList<Long> sameNameIds = new ArrayList<>(idsByName.get(entry.getValue().displayName));
                if (sameNameIds.size() > 1) {
                    nameGroups.add(sameNameIds);
                }
            }
            Iterator<ArrayList<Long>> groupIterator = nameGroups.iterator();
            while (groupIterator.hasNext()) {
                ArrayList<Long> group = groupIterator.next();
                Collections.sort(group);
                // Same keep rule as the number search: the lowest id among those with the most
                // numbers is kept.
                int maxKeys = 0;
                for (int index = 0; index < group.size(); index++) {
                    if ((nameRecords.get(group.get(index))).getKeys().size() > maxKeys) {
                        maxKeys = (nameRecords.get(group.get(index))).getKeys().size();
                    }
                }
                for (int index = 0; index < group.size(); index++) {
                    nameGroupIds.add(group.get(index));
                    if ((nameRecords.get(group.get(index))).getKeys().size() == maxKeys) {
                        maxKeys = Integer.MAX_VALUE;
                    } else {
                        nameDuplicateIds.add(group.get(index));
                    }
                }
            }
            // Flags from the number pass are never cleared, so a record can end up flagged by
            // either search.
            for (int index = 0; index < this.contacts.size(); index++) {
                ContactRecord record = this.contacts.get(index);
                if (nameDuplicateIds.contains(record.contactId)) {
                    record.duplicate = true;
                    duplicateCount++;
                }
                if (nameGroupIds.contains(record.contactId)) {
                    record.marked = true;
                }
            }
        }
        // Results go out through the contacts field, not through the return value.
        return null;
    }

    @Override
    public void onProgressUpdate(Object... values) {
        // Progress values are not shown anywhere here; only the base handler runs.
        super.onProgressUpdate(values);
    }

    @Override
    public void onPostExecute(Object result) {
        System.out.println();
        // Hands the new list to the activity's static field before the adapter is built from it.
        ContactActivity.contactList = this.contacts;
        ContactActivity.contactList.size();
        ContactListAdapter listAdapter = activity.adapter = new ContactListAdapter(activity, ContactActivity.contactList);
        activity.listView.setAdapter(listAdapter);
        ArrayAdapter adapter = this.activity.adapter;
        // Reads the adapter's static contacts list to derive each record's unique flag.
        for (int index = 0; index < ContactListAdapter.contacts.size(); index++) {
            // A record is unique only when it is in no group and is not a duplicate.
            if (!ContactListAdapter.contacts.get(index).marked && !ContactListAdapter.contacts.get(index).duplicate) {
                ContactListAdapter.contacts.get(index).unique = true;
            } else {
                ContactListAdapter.contacts.get(index).unique = false;
            }
        }
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
        // The warning appears only if some row failed, and it shows the latest failure message.
        if (this.hasError) {
            this.activity.showMessage(this.activity.getResources().getString(R.string.warning), ContactActivity.errorMessage);
        }
    }
}
