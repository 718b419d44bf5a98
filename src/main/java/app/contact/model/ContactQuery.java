package app.contact.model;

/** The marketing-cloud contact key of the signed-in user. */
public final class ContactQuery {
    private String contactId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
}
