/*
 * Describes a failed service call: the HTTP status, an optional server error code, a title and
 * description, and an optional exception. The predicate methods turn these into specific cases.
 * Some match the status alone. Others match the code alone. The rest need both, for example a 401
 * status plus one of the AUTH_ codes. Whether a code comparison ignores case differs from method
 * to method, so a maintainer must check each predicate before changing how codes are written.
 */
package app.model;

import app.bid.ServiceUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

public final class ServiceError implements Serializable {
    private static final long serialVersionUID = -2482824193130551937L;

    private String code;
    private String errorDescription;
    private String errorTitle;

    /**
     * Kept only for isUnknownHost; toString does not print it.
     */
    private Exception exception;

    private int httpStatusCode;

    public static ServiceError unauthorized() {
        return new ServiceError(HttpURLConnection.HTTP_UNAUTHORIZED);
    }

    public static ServiceError userAlreadyLinked() {
        // The status is 200 rather than an error status, so isUserAlreadyLinked relies on the code
        // alone and never checks the status.
        final ServiceError error = new ServiceError(HttpURLConnection.HTTP_OK);
        error.code = "USER_ALREADY_LINKED";

        return error;
    }

    public ServiceError() {
    }

    /**
     * The no-argument constructor leaves the status at 0, which matches none of the status
     * predicates.
     */
    public ServiceError(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getCode() {
        return this.code;
    }

    public String getErrorDescription() {
        return this.errorDescription;
    }

    public String getErrorTitle() {
        return this.errorTitle;
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public boolean hasErrorDescription() {
        return this.errorDescription != null;
    }

    public boolean isNotFound() {
        return this.httpStatusCode == HttpURLConnection.HTTP_NOT_FOUND;
    }

    public boolean isInvalidCredentials() {
        // Returning false for a null code keeps the string comparisons below from being the only
        // guard.
        if (this.code == null) {
            return false;
        }

        // The status must be 401 and the code must match one of the three values exactly, with
        // case counted; for example a 401 with "auth_pwd_invalid" gives false.
        return isUnauthorized()
                && ("AUTH_PWD_INVALID".equals(this.code)
                        || "AUTH_USR_UNKNOWN".equals(this.code)
                        || "AUTH_IN_VALNEVEX_PWD_INVALID"
                                .equals(this.code)); //$NON-NLS-1$
    }

    public boolean isMaxFailures() {
        if (this.code == null) {
            return false;
        }

        return isUnauthorized() && "AUTH_MAX_FAILURES".equals(this.code); //$NON-NLS-1$
    }

    public boolean isForbidden() {
        return this.httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN;
    }

    public boolean isServiceUnavailable() {
        return this.httpStatusCode == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    public boolean isUnauthorized() {
        return this.httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    public boolean isUnknownHost() {
        // instanceof is already false for null, so the extra null test changes nothing.
        return this.exception != null && this.exception instanceof UnknownHostException;
    }

    public boolean isUserAlreadyLinked() {
        if (this.code == null) {
            return false;
        }

        // The comparison ignores case and the status is not checked; a code of
        // "user_already_linked" with status 500 still gives true.
        return "USER_ALREADY_LINKED".equalsIgnoreCase(this.code);
    }

    public boolean isForceMigrate() {
        if (this.code == null) {
            return false;
        }

        return "AUTH_CAP_FORCE_MIGRATE".equalsIgnoreCase(this.code);
    }

    public boolean isMigrated() {
        if (this.code == null) {
            return false;
        }

        return "AUTH_CAP_MIGRATED".equalsIgnoreCase(this.code);
    }

    public boolean isUserDisabled() {
        if (this.code == null) {
            return false;
        }

        // Both codes need a 401 status, but only USER_DEACTIVATED is compared without regard to
        // case.
        return isUnauthorized() && ("AUTH_USR_DISABLED".equals(this.code) || "USER_DEACTIVATED".equalsIgnoreCase(this.code)); //$NON-NLS-1$
    }

    public boolean isLinkUserNotFound() {
        if (this.code == null) {
            return false;
        }

        // Needs a 404 status as well as the code, which is compared without regard to case.
        return isNotFound() && "LINK_USER_NOT_FOUND".equalsIgnoreCase(this.code); //$NON-NLS-1$
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Fields follow the class name; StringBuilder prints any null field as the text "null".
        ServiceUtils.appendSimpleName(ServiceError.class, b, " [httpStatusCode=");

        b.append(this.httpStatusCode);
        b.append(", code=");
        b.append(this.code);
        b.append(", errorTitle=");
        b.append(this.errorTitle);
        b.append(", errorDescription=");
        b.append(this.errorDescription);
        b.append("]");

        return b.toString();
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

}
