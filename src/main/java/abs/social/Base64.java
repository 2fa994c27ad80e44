package abs.social;

/**
 * Base64 text for Alipay's order signature: the key is read from it and the signature written in it.
 */
class Base64 {

    static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
