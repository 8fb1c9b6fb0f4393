/*
 * Finds duplicate contacts. onCreate stores the match mode from two boolean extras in static
 * flags, collects the accounts that contacts can be stored in, starts a new contactList and runs
 * DuplicateContactFinder. deleteCheckedContacts removes every record flagged duplicate through the
 * contacts provider, then runs the finder again. Because these fields are static, the flags,
 * accounts and contactList outlive a single activity instance; onCreate resets them.
 */
package com.fennerex.removeduplicatefiles.filesremover.search_contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.contact.model.AccountInfo;
import app.contact.model.ContactRecord;
import app.contact.task.DuplicateContactFinder;
import app.ui.events.adapter.ContactListAdapter;

/**
 * Lists the contacts that share a number (extra "contact") or a name (extra "name"), with the
 * extra copies checked; Delete removes the checked contacts and searches again.
 */
public class ContactActivity extends AppCompatActivity {
    public static String errorMessage = "";
    public static boolean searchByNumber;
    public static boolean searchByName;
    /** The accounts contacts are stored in, keyed by account name + "+" + account type. */
    public static Map<String, AccountInfo> accounts = new HashMap<>();
    public static ArrayList<ContactRecord> contactList = new ArrayList<>();
    public ContactListAdapter adapter;
    public ListView listView;

    public static String valueOrDefault(String value, String defaultValue) {
        // Only null is replaced; an empty string is returned as it is.
        return value != null ? value : defaultValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        searchByNumber = getIntent().getBooleanExtra("contact", false);
        searchByName = getIntent().getBooleanExtra("name", false);
        listView = findViewById(R.id.lv_contacts);
        findViewById(R.id.ll_deleteContacts).setOnClickListener(v -> deleteCheckedContacts());

        accounts.clear();
        // An entry labelled "PHONE" with no authenticator, stored under an empty account name and
        // type.
        accounts.put(AccountInfo.combineKeys("", ""), new AccountInfo(this, "PHONE", null));
        AccountManager accountManager = AccountManager.get(this);
        for (Account account : accountManager.getAccounts()) {
            AuthenticatorDescription description = null;
            // The loop has no break, so when several authenticator types match, the last one wins.
            // With no match, description stays null.
            for (AuthenticatorDescription candidate : accountManager.getAuthenticatorTypes()) {
                if (candidate.type.equals(account.type)) {
                    description = candidate;
                }
            }
            accounts.put(AccountInfo.combineKeys(account.name, account.type), new AccountInfo(this, account.name, description));
        }
        // A new list rather than a clear, so any code still holding the old list keeps its
        // contents.
        contactList = new ArrayList<>();
        new DuplicateContactFinder(this).execute();
    }

    /** Deletes the checked contacts by their lookup keys, then runs the search again. */
    public void deleteCheckedContacts() {
        for (ContactRecord record : contactList) {
            if (record.duplicate) {
                // Deleting through a lookup URI removes the whole aggregated contact, not just one
                // of its raw contacts or phone rows.
                Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, record.lookupKey);
                getContentResolver().delete(contact, null, null);
            }
        }
        new DuplicateContactFinder(this).execute();
    }

    public void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
