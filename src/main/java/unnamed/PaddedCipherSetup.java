/*
 * Derives cipher keys from a password, salt and iteration count using Bouncy Castle's PKCS#12
 * generator over the given digest. The result is wrapped in this package's KeyParameter. init must
 * be called before generateKey.
 */
package unnamed;

import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;

/**
 * PKCS#12 key derivation.
 */
public final class PaddedCipherSetup extends KeyDerivation {
    private PKCS12ParametersGenerator generator;

    public PaddedCipherSetup(Digest digest) {
        this.generator = new PKCS12ParametersGenerator(digest);
    }

    public final void init(byte[] password, byte[] salt, int iterations) {
        generator.init(password, salt, iterations);
    }

    /**
     * keyBits counts bits, so 128 yields a 16-byte key.
     */
    public final CipherParameters generateKey(int keyBits) {
        byte[] key = ((org.bouncycastle.crypto.params.KeyParameter) generator
                .generateDerivedParameters(keyBits)).getKey();

        return new KeyParameter(key, 0, key.length);
    }
}
