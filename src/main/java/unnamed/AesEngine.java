package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;

/**
 * AES block cipher of Bouncy Castle keyed by a KeyParameter.
 */
public final class AesEngine extends AESEngine implements BlockCipherEngine {
    /**
     * Unwraps this package's KeyParameter for Bouncy Castle; any other parameter type fails the
     * cast.
     */
    public final void init(boolean encrypting, CipherParameters params) {
        super.init(encrypting, new org.bouncycastle.crypto.params.KeyParameter(
                ((KeyParameter) params).keyBytes));
    }
}
