/*
 * Checked exception with no message; the request classes here emit it for failed responses.
 */
package cz.mitalor.oriflamebackend.api.error;

public class ServerError extends Exception {
}
