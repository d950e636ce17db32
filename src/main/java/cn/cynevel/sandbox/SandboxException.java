package cn.cynevel.sandbox;

/**
 * Thrown when parameters cannot be signed or verified.
 */
public class SandboxException extends RuntimeException {
    public SandboxException(String message) {
        super(message);
    }

    public SandboxException(String message, Throwable cause) {
        super(message, cause);
    }
}
