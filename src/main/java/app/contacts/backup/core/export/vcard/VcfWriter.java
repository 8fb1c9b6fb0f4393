/*
 * Builds each card as one string with CRLF line endings and writes it to the stream as UTF-8 in a
 * single write. phoneType picks each TEL type, and escape guards the name. The stream is not
 * closed here.
 */
package app.contacts.backup.core.export.vcard;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.contact.model.ContactField;
import app.contact.model.ContactRecord;

/**
 * Writes a contact as a vCard: its name and each phone number with its type and label.
 */
public class VcfWriter {
    /** Writes one card; version21 chooses vCard 2.1 over 3.0. */
    public static void writeContact(Context context, OutputStream out, ContactRecord record, boolean version21) throws IOException {
        // A null display name becomes empty, so the N and FN lines are still written.
        String name = record.displayName == null ? "" : record.displayName;
        StringBuilder card = new StringBuilder("BEGIN:VCARD\r\n");
        card.append("VERSION:").append(version21 ? "2.1" : "3.0").append("\r\n");
        card.append("N:;").append(escape(name)).append(";;;\r\n");
        card.append("FN:").append(escape(name)).append("\r\n");
        for (ContactField phone : record.phoneEntries.values()) {
            String type = phoneType(phone);
            // Version 2.1 gets a bare parameter, as in TEL;CELL:, and 3.0 gets TEL;TYPE=CELL:.
            card.append("TEL;").append(version21 ? type : "TYPE=" + type).append(':').append(phone.value).append("\r\n");
        }
        card.append("END:VCARD\r\n");
        out.write(card.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The vCard type of a phone: a standard one, or the phone's label as an X- type. */
    public static String phoneType(ContactField phone) {
        switch (phone.type) {
            case 1:
                return "HOME";
            case 2:
                return "CELL";
            case 3:
                return "WORK";
            default:
                // For example, the label " My Cell " becomes X-My-Cell, and a null or blank label
                // falls back to VOICE.
                return phone.label == null || phone.label.trim().isEmpty() ? "VOICE" : "X-" + phone.label.trim().replaceAll("[^A-Za-z0-9-]", "-");
        }
    }

    public static String escape(String value) {
        // Backslashes are doubled first so the ones added for commas, semicolons and newlines are
        // not doubled again. For example, "Smith, J." becomes "Smith\, J.".
        return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
    }
}
