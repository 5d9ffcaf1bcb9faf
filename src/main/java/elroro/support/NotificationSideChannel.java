/*
 * Binder interface for sending a notification to another process. Callers get an implementation
 * from Stub.asInterface, which returns the local object when the binder lives in this process and
 * a Proxy otherwise. The Proxy writes the interface token, package name, id, tag and notification
 * into a Parcel in that order. It sends them as one-way transaction code 1, so notify returns
 * without waiting, and the receiver must read the fields in the same order.
 */
package elroro.support;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
    /**
     * Binder interface descriptor.
     */
    static final String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    public void notify(String packageName, int id, String tag, Notification notification)
            throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends Binder implements NotificationSideChannel {

        /**
         * Cast an IBinder object into a NotificationSideChannel instance.
         */
        public static NotificationSideChannel asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) return null;
            // A match means the implementation lives in this process and is called directly, with
            // no parceling.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof NotificationSideChannel) {
                return (NotificationSideChannel) iIn;
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Proxy implementation of INotificationSideChannel.
         */
        public static class Proxy implements NotificationSideChannel {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notify(String packageName, int id, String tag, Notification notification)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    ParcelHelper.writeParcelable(data, notification, /* parcelableFlags= */ 0);
                    // FLAG_ONEWAY returns at once and passes no reply parcel, so errors raised by
                    // the receiver are not reported back here.
                    remote.transact(/* code= */ 1, data, /* reply= */ null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
    class ParcelHelper {
        public static void writeParcelable(Parcel parcel, Parcelable parcelable,
                                           int parcelableFlags) {
            writeParcelableValue(parcel, parcelable, parcelableFlags);
        }

        public static <TParcelable extends Parcelable> void writeParcelableValue(
                Parcel parcel, TParcelable parcelable,
                int parcelableFlags) {
            // A 1 or 0 marker precedes the object so the reader can tell whether a notification
            // follows; a null notification is sent as just 0.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

    }
}
