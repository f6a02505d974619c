package wallet;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the wallet app's cashier service, which runs in the wallet app on a device: it takes
 * payInfo in a transaction and answers, as JSON, that the payment was not made.
 */
public class CashierService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.readString(); // payInfo: no payment is made
                reply.writeString("{\"code\":\"6001\",\"result\":\"not paid\"}");
                return true;
            }
        };
    }
}
