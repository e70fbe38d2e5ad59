// Stand-in: the Play Services maps type that MapLoadedListener.onMapLoaded receives; no members are called.
package model;

public class Overlay {
}
