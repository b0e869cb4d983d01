/*
 * Immutable pair of an integer code and a message, stored as Object.
 */
package app.security;

public final class ErrorResult {
    public final int code;
    public final Object message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
