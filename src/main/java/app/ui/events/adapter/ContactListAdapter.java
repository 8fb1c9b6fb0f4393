/*
 * Lists contact records and hides every record whose unique flag is set. getCount subtracts those
 * records from the list size. getView maps each visible position to a raw list index with
 * toRawPosition, then binds that record's checkbox, texts and account icon. The list is held in a
 * static field, so the adapter built most recently decides what every instance reads.
 */
package app.ui.events.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.ContactActivity;

import app.contact.model.ContactRecord;

import java.util.ArrayList;

/*   Adapter Class which makes the UI of contact lister View;   */


public class ContactListAdapter extends ArrayAdapter<ContactRecord> {

    public static ArrayList<ContactRecord> contacts;

    public LayoutInflater inflater = null;

    /**
     * Its own ArrayList holding the records present at construction. Adding or removing entries in
     * contacts later does not change it.
     */
    public ArrayList<ContactRecord> contactsCopy = new ArrayList<>();

    @Override
    public int getCount() {
        int count = contacts.size();
        for (int i = 0; i < contacts.size(); i++)
            if (contacts.get(i).unique) count -= 1;
        return count;
    }



    public ContactListAdapter(Context context, ArrayList<ContactRecord> contacts) {
        super(context, R.layout.item_duplicate_contact, contacts);
        ContactListAdapter.contacts = null;
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ContactListAdapter.contacts = contacts;
        this.contactsCopy.addAll(contacts);
    }


    /**
     * Steps past as many non-unique records after pos as there are unique ones among indices
     * 0..pos. The second counter grows only on non-unique records. Example with unique flags
     * [true, false, true, false] and pos 1: indices 0..1 hold one unique record, index 2 is
     * skipped and index 3 is counted, so the result is 3. pos must be below getCount().
     */
    public int toRawPosition(int pos) {
        int posSet = 0;
        int uniqueSet = 0;
        while (true) {
            int currentUniqueSet = 0;
            for (int i = 0; i <= pos; i++) {
                if (contacts.get((i)).unique)
                    currentUniqueSet += 1;
            }

            if (uniqueSet >= currentUniqueSet) {
                break;
            } else {
                posSet += 1;
                if (contacts.get(pos + posSet).unique)
                    uniqueSet -= 1;
                uniqueSet += 1;
            }
        }
        return pos + posSet;
    }


    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        View v;
        int currentPosition = toRawPosition(pos);
        if (view == null) {
            v = inflater.inflate(R.layout.item_duplicate_contact, parent, false);
        } else {
            v = view;
        }

        ContactRecord item = contacts.get(currentPosition);
        CheckBox checkBox = v.findViewById(R.id.checkTextView1);
        // The new listener is attached before setChecked. On a reused row, setChecked therefore
        // writes this item's own value back and leaves the record the row showed before unchanged.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.duplicate = isChecked;
            }
        });

        checkBox.setChecked(item.duplicate);
        TextView textView1 = v.findViewById(R.id.textView1);
        TextView textView2 = v.findViewById(R.id.textView2);
        if (ContactActivity.searchByNumber) {
            textView1.setText(item.getFirstKey());
            textView2.setText(item.displayName);
        }
        // Checked after the number case, so if both flags are true the name order wins.
        if (ContactActivity.searchByName) {
            textView1.setText(item.displayName);
            textView2.setText(item.getFirstKey());
        }
        if (item.account != null)
            ((ImageView) v.findViewById(R.id.img_contact)).setImageDrawable(item.account.icon);
        return v;
    }
}
