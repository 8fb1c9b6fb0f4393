/*
 * Drives the duplicate-contact search from SearchMainActivity's dialog to the ContactActivity
 * result list and its delete button, with contacts served by FakeContactsProvider. Each test seeds
 * six contacts, picks the by-number or by-name search, then builds ContactActivity from the intent
 * that choice starts. rows() reads every adapter item back as name and checkbox state. The
 * expectations leave the first copy of a group unticked and tick the later ones. Deletion is
 * checked against the provider's own rows.
 */
package app.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.ContactActivity;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.SearchMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactJobsTest extends AppTest {
    FakeContactsProvider contacts;

    @Before
    public void addContacts() {
        // A static field, so it is set before any activity is built and a value left by an earlier
        // test is overwritten.
        SplashActivity.adNetwork = "custom";
        // Registers a new provider under the contacts authority for each test and runs its
        // onCreate, so every test starts from an empty in-memory table that the app's contact
        // queries reach.
        contacts = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        contacts.add(1, "Ann", "555-1234");
        // Same digits as Ann's number with other punctuation, so the by-number search is expected
        // to group the two.
        contacts.add(2, "Bob", "(555) 1234");
        contacts.add(3, "Carl", "111");
        // Two numbers for one contact become two data rows sharing the lookup key key4. 222 and
        // 2-22 have the same digits, yet the by-number result holds only Ann and Bob, so one
        // contact's own numbers form no group.
        contacts.add(4, "Carl", "222", "2-22");
        contacts.add(5, "Carl", "333");
        contacts.add(6, "Dora", "999");
    }

    /** Chooses the search on the contacts screen; returns the intent of the result screen. */
    static Intent searchIntent(int choice) {
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        // Opens the dialog of search kinds; choice is the id of a view inside it, and
        // getLatestDialog below is the dialog this click opened.
        main.findViewById(R.id.ll_searchDuplicates).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Runs the work the click posted to the main looper, so the next activity has been started
        // before it is read.
        idle();
        // Null if the choice started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the search from the contacts screen; returns the result screen. */
    static ContactActivity search(int choice) {
        // setup runs create, start and resume. idle then lets the search deliver its results, so
        // the list holds rows before the caller reads it.
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, searchIntent(choice)).setup().get();
        idle();
        return activity;
    }

    /** The rows shown, as "name:checked". */
    static List<String> rows(ContactActivity activity) {
        ListView list = activity.listView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row per item, so the list needs
            // no layout pass to be read.
            View row = list.getAdapter().getView(i, null, list);
            // The static searchByName holds the kind of the most recently opened search, and it
            // picks which view holds the name.
            TextView name = row.findViewById(ContactActivity.searchByName ? R.id.textView1 : R.id.textView2);
            rows.add(name.getText() + ":" + ((CheckBox) row.findViewById(R.id.checkTextView1)).isChecked());
        }
        return rows;
    }

    @Test
    public void searchByNumberChecksTheExtraCopies() {
        // Ann's copy comes first and stays unticked, and Bob's later copy is ticked. Carl and Dora
        // share no number with anyone.
        assertEquals(List.of("Ann:false", "Bob:true"), rows(search(R.id.ll_byNumber)));
    }

    @Test
    public void searchByNameChecksTheExtraCopies() {
        // Three rows for contacts 3, 4 and 5, though contact 4 has two number rows.
        assertEquals(List.of("Carl:false", "Carl:true", "Carl:true"), rows(search(R.id.ll_byName)));
    }

    @Test
    public void anAdThatFailsToShowStillOpensEachSearch() {
        // Installed again before the second search, since the first search may have used up or
        // cleared it.
        adFailsToShow();
        assertEquals(List.of("Ann:false", "Bob:true"), rows(search(R.id.ll_byNumber)));
        adFailsToShow();
        assertEquals(List.of("Carl:false", "Carl:true", "Carl:true"), rows(search(R.id.ll_byName)));
    }

    @Test
    public void deleteRemovesExactlyTheCheckedContacts() {
        ContactActivity activity = search(R.id.ll_byName);
        ListView list = activity.listView;
        ((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.checkTextView1)).setChecked(false);
        // The third row, contact 5, was unticked above, so only contact 4 is ticked when delete is
        // pressed.
        activity.findViewById(R.id.ll_deleteContacts).performClick();
        idle();
        // The list is searched again after the delete: contacts 3 and 5 now form a group of their
        // own, with the later copy ticked anew.
        assertEquals(List.of("Carl:false", "Carl:true"), rows(activity));
        // The provider deletes by lookup key, so both of contact 4's number rows must be gone.
        assertEquals(0, contacts.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = 4", null, null).getCount());
        assertEquals(1, contacts.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = 5", null, null).getCount());
    }

    @Test
    public void deleteBeforeTheListLoadsSparesThePreviousSearch() {
        search(R.id.ll_byNumber);
        // Only create runs and the looper is not idled, so the by-name list has not loaded when
        // delete is pressed.
        ContactActivity byName = Robolectric.buildActivity(ContactActivity.class, searchIntent(R.id.ll_byName)).create().get();
        byName.findViewById(R.id.ll_deleteContacts).performClick();
        // Bob, ticked in the earlier by-number search, must keep his row.
        assertEquals(1, contacts.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = 2", null, null).getCount());
    }
}
