// Stand-in: the object-wrapper interface under the name the map delegates use for wrapped camera updates and views.
package dynamic;

public interface BitmapDescriptor extends IObjectWrapper {
}
