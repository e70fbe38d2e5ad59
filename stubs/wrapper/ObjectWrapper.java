// Stand-in: the Play Services object-wrapper binder interface (IObjectWrapper; also named dynamic.IObjectWrapper
// and dynamic.BitmapDescriptor). Stub.asInterface turns a binder back into the interface.
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderProxy;
import binder.BinderStub;
import dynamic.BitmapDescriptor;
import dynamic.IObjectWrapper;

public interface ObjectWrapper extends IObjectWrapper {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub extends BinderStub implements ObjectWrapper, BitmapDescriptor {
        public Stub() {
            super(DESCRIPTOR);
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new Proxy(binder);
        }
    }

    /** A wrapper living in another process; only its binder is known here. */
    final class Proxy extends BinderProxy implements ObjectWrapper, BitmapDescriptor {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
