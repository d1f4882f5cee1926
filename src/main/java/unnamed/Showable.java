/*
 * Anything that can make itself the current screen on demand.
 */
package unnamed;

public interface Showable {
    void show();
}
