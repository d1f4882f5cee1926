/*
 * Screen that a confirmation dialog calls back with the mode it was given.
 */
package unnamed;

public interface PasswordCallback extends Showable {
    void onConfirm(int mode);
}
