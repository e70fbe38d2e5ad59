// Stand-in: the Play Services object-wrapper interface under its dynamic.* name (see wrapper.ObjectWrapper).
package dynamic;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
