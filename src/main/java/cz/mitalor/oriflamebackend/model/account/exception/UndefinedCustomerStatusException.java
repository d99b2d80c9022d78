/*
 * Checked exception signalling an unrecognised, unparsable or missing customer status.
 */
package cz.mitalor.oriflamebackend.model.account.exception;

public class UndefinedCustomerStatusException extends Exception {
}
