/*
 * Marker type for the key and IV parameters passed to init.
 */
package unnamed;

public interface CipherParameters {
}
