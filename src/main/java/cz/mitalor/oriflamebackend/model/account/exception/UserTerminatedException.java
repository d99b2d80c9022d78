/*
 * Checked exception thrown when the login status is Terminated.
 */
package cz.mitalor.oriflamebackend.model.account.exception;

public class UserTerminatedException extends Exception {
}
