package unnamed;

import org.bouncycastle.crypto.PBEParametersGenerator;

public abstract class KeyDerivation {
    /**
     * Must be called before generateKey.
     */
    public abstract void init(byte[] password, byte[] salt, int iterations);

    public abstract CipherParameters generateKey(int keyBits);

    /**
     * Converts a password to the PKCS#12 form: big endian two-byte
     * characters followed by a null character.
     */
    public static byte[] convertPassword(char[] password) {
        // Used to build the password bytes passed to init.
        return PBEParametersGenerator.PKCS12PasswordToBytes(password);
    }
}
