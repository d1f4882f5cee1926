/*
 * Pairs key parameters with an initialisation vector, as public fields.
 */
package unnamed;

public final class ParametersWithIV implements CipherParameters {
    public CipherParameters parameters;

    public byte[] iv;
}
