package cn.cynevel.sandbox;

import java.util.Map;

/**
 * A key that signs requests and verifies responses. The implementation supplies the raw
 * sign/verify of bytes; RequestSigner builds the parameter forms on them.
 */
public interface SandboxKey {
    Map<String, String> signParams(Map<String, String> requestParams);

    boolean verifyParams(Map<String, String> responseParams);

    byte[] sign(byte[] data);

    boolean verify(byte[] data, byte[] signature);
}
