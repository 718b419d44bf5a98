/*
 * Holds one stored session row: its private label, current organization, conversation id and
 * active flag, plus tokens and user names. toString prints only the ids and the active flag.
 */
package app.session2;

public final class Session {

    public long id;
    public String conversationId;
    public String userLabel;
    public int privateLabelId;
    public long currentOrganizationId;

    /**
     * SessionManager takes an active session as the current one in loadOrganizations and sets this
     * flag in selectPrivateLabel.
     */
    public boolean active;

    public String sessionToken;
    public String userToken;

    /** The signed-in user's names and email, saved in the session's firstName, lastName and email columns. */
    public String firstName;
    public String lastName;
    public String email;

    @Override
    public final String toString() {
        return "Session ["
                + "id=" + id
                + ", conversationId=" + conversationId
                + ", privateLabelId=" + privateLabelId
                + ", currentOrganizationId=" + currentOrganizationId
                + ", active=" + active
                + "]";
    }
}
