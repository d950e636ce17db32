/*
 * Signs a parameter map by ordering entries by key, joining each URL-encoded key and value as
 * "k=v" with "&", passing that string's UTF-8 bytes to sign and storing the Base64 result under
 * "hjsig". Verification removes "hjsig", rebuilds the string from the remaining entries and passes
 * it with the decoded signature to verify. Both sides must build identical strings.
 */
package cn.cynevel.sandbox.impl;

import cn.cynevel.sandbox.SandboxException;
import cn.cynevel.sandbox.SandboxKey;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 为HTTP请求（包括Request、Response）签名或验签的工具
 */
public abstract class RequestSigner implements SandboxKey {
    private static final String signKey = "hjsig";

    @Override
    public Map<String, String> signParams(Map<String, String> requestParams) {
        // The TreeMap copy orders keys naturally, so {b="x y", a="1"} gives "a=1&b=x+y" whatever
        // the input order; this copy is also what gets returned.
        final Map<String, String> sorted = new TreeMap<String, String>(requestParams);
        try {
            if(sorted.containsKey(signKey)){
                // Rejected so an existing signature is neither signed over nor overwritten.
                throw new SandboxException("the params already contains '"+signKey+"'");
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                if(e.getValue()==null){
                    throw new SandboxException("the value of key '"+e.getKey()+"' is null");
                }
                if (sb.length() > 0) sb.append("&");
                sb.append(CodecUtils.urlEncode(e.getKey())).append("=").append(CodecUtils.urlEncode(e.getValue()));
            }
            String requestStr = sb.toString();
            sorted.put(signKey,CodecUtils.base64Encode(sign(CodecUtils.utf8Bytes(requestStr))));
            return sorted;
        } catch (UnsupportedEncodingException e) {
            throw new SandboxException("fail to sign",e);
        }
    }

    @Override
    public boolean verifyParams(Map<String, String> responseParams) {
        try {
            final Map<String, String> sorted = new TreeMap<String, String>(responseParams);
            String sigStr = sorted.remove(signKey);
            // A missing or empty signature fails without calling verify.
            if(sigStr==null||sigStr.length()==0){
                return false;
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                if(e.getValue()==null){
                    // Unlike signing, a null value fails verification instead of throwing.
                    return false;
                }
                if (sb.length() > 0) sb.append("&");
                sb.append(CodecUtils.urlEncode(e.getKey())).append("=").append(CodecUtils.urlEncode(e.getValue()));
            }
            String requestStr = sb.toString();
            byte[] sig;
            try {
                sig = CodecUtils.base64Decode(sigStr);
            } catch (IllegalArgumentException ex) {
                // Undecodable signature text counts as a failed check.
                return false;
            }
            return verify(CodecUtils.utf8Bytes(requestStr),sig);
        } catch (UnsupportedEncodingException e) {
            throw new SandboxException("fail to verify",e);
        }
    }
}
