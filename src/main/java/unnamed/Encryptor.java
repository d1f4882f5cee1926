/*
 * Encrypts and decrypts byte arrays with a buffered CBC block cipher under a key derived from the
 * password, or returns the input unchanged when the password is null or empty.
 */
package unnamed;

public final class Encryptor {
    private CipherParameters key;

    private Cipher blockCipher;

    private boolean enabled = true;

    public Encryptor(String password) {
        if ((password == null) || (password.length() == 0)) {
            enabled = false;
        } else {
            KeyDerivation keys = new PaddedCipherSetup(new Digest());

            // The only derivation inputs are the password bytes, a fixed hex-encoded value and a
            // count of 1.
            keys.init(KeyDerivation
                              .convertPassword(password.toCharArray()),
                      Hex.decodeString("0A58CF64530D823F"), 1);
            key = keys.generateKey(256);

            blockCipher = new BufferedBlockCipher(
                    new CbcBlockCipher(new AesEngine()));
        }
    }

    public final byte[] encrypt(byte[] plainTextBytes) {
        return transform(plainTextBytes, true);
    }

    public final byte[] decrypt(byte[] cipherTextBytes) {
        return transform(cipherTextBytes, false);
    }

    private byte[] transform(byte[] bytes, boolean encrypt) {
        if (!enabled) {
            return bytes;
        }

        // Re-initialising on each call restarts the chain, so every message is processed
        // independently of earlier ones.
        blockCipher.init(encrypt, key);

        byte[] outBytes = new byte[blockCipher
                .getOutputSize(bytes.length)];
        int len = blockCipher.processBytes(bytes, 0, bytes.length,
                                           outBytes, 0);

        try {
            // Any failure in the final step makes the whole call return null, which callers must
            // check.
            blockCipher.doFinal(outBytes, len);
        } catch (Exception e) {
            return null;
        }

        return outBytes;
    }
}
