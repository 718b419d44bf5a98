/*
 * Mutable holder of a username, a password, a label id and a tab number that starts at 1; toString
 * prints all four fields.
 */
package app.scheme;

public final class UrlScheme {
    public String username;
    public String password;
    public int privateLabelId;
    public int tab = 1;

    @Override
    public String toString() {
        return "UrlScheme [username=" + username + ", password=" + password + ", privateLabelId=" + privateLabelId
                + ", tab=" + tab
                + "]";
    }
}
