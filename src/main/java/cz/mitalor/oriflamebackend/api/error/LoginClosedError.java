/*
 * Error that carries a message; it extends Throwable directly, so catch (Exception) misses it.
 */
package cz.mitalor.oriflamebackend.api.error;

public class LoginClosedError extends Throwable {
    public LoginClosedError(String message) {
        super(message);
    }
}
