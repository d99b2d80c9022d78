/*
 * Parses the login status string from the account response and maps each status to either
 * permission or a specific exception. fromString must succeed before isAllowedToProceed can be
 * called. As a result, unknown strings fail early with UndefinedCustomerStatusException.
 */
package cz.mitalor.oriflamebackend.model.account;

import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.model.account.exception.UndefinedCustomerStatusException;
import cz.mitalor.oriflamebackend.model.account.exception.UserNotActivatedException;
import cz.mitalor.oriflamebackend.model.account.exception.UserTerminatedException;

public enum LoginStatus {

    ALLOWED("Allowed"), MAINTENANCE("Maintenance"), TERMINATED("Terminated"), BLOCKED("Blocked");

    private String status;

    LoginStatus(String status) {
        this.status = status;
    }

    /**
     * Only ALLOWED returns true. Every other status throws, so this method never returns false.
     */
    public static boolean isAllowedToProceed(LoginStatus loginStatus) throws UndefinedCustomerStatusException, UserNotActivatedException, UserTerminatedException, ServerError {
        switch (loginStatus) {
            case ALLOWED:
                return true;
            case TERMINATED:
                throw new UserTerminatedException();
            case BLOCKED:
                throw new UserNotActivatedException();
            case MAINTENANCE:
                // Maintenance is reported as a server-side error, not as a problem with the
                // account.
                throw new ServerError();
            default:
                throw new UndefinedCustomerStatusException();
        }
    }

    public static LoginStatus fromString(String loginStatus) throws UndefinedCustomerStatusException {
        for (LoginStatus l : LoginStatus.values()) {
            // The comparison is exact and case-sensitive, so "allowed" or a null string matches
            // nothing and ends in the exception below.
            if (l.status.equals(loginStatus)) {
                return l;
            }
        }
        throw new UndefinedCustomerStatusException();
    }
}
