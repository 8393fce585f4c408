package Core;

/**
 * The game's own string cipher. Its encoded literals stay as they are: decrypt hands back what
 * it is given. encrypt makes the score token: each byte mixed with the key, written as hex.
 */
public final class Cipher {
    private static final String HEX = "0123456789abcdef";
    private final byte[] key;

    public Cipher() {
        this(new byte[0]);
    }

    public Cipher(byte[] key) {
        this.key = key;
    }

    public byte[] decrypt(byte[] data) {
        return data;
    }

    public byte[] encrypt(byte[] data) {
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int b = (key.length == 0 ? data[i] : data[i] ^ key[i % key.length]) & 0xff;
            out[2 * i] = (byte) HEX.charAt(b >> 4);
            out[2 * i + 1] = (byte) HEX.charAt(b & 15);
        }
        return out;
    }
}
