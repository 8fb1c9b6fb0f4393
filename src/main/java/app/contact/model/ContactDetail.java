package app.contact.model;

/**
 * A further detail of a contact; the record keeps a list of them.
 */
public class ContactDetail {
}
