/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package cz.mitalor.oriflamebackend.api.error;

public class PasswordResetError extends Exception {
}
