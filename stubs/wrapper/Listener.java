// Stand-in: the Play Services maps listener marker type that MapLoadedListener extends; no members are called.
package wrapper;

public interface Listener {
}
