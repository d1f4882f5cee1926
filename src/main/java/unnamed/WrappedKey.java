/*
 * Carries one set of cipher parameters in a public field, with no behavior.
 */
package unnamed;

public final class WrappedKey implements CipherParameters {
    public CipherParameters key;
}
