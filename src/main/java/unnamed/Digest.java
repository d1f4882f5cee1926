package unnamed;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * SHA-1 digest.
 */
public final class Digest extends SHA1Digest implements Digester {
}
