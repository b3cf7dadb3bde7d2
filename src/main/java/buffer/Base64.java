package buffer;


public abstract class Base64 {
    /**
     * Bytes of the standard alphabet: index 62 is '+' and index 63 is '/'.
     */
    public static final byte[] alphabet;

    static {
        // Reading this field loads the byte string class before the alphabets are built.
        ByteString byteString = ByteString.e;
        alphabet = el.d.y("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").b;
        // URL-safe alphabet; the result is not kept.
        el.d.y("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
