/*
 * Checked exception with no fields or message, so only its type carries meaning.
 */
package cz.mitalor.oriflamebackend.model.account.exception;

public class UserNotFoundException extends Exception {
}
