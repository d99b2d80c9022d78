/*
 * Checked exception thrown when the login status is Blocked.
 */
package cz.mitalor.oriflamebackend.model.account.exception;

public class UserNotActivatedException extends Exception {
}
