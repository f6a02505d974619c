/*
 * On connect, writes payInfo into a parcel, makes one synchronous binder call to the cashier
 * service and reads a string reply. The reply, or an empty string when the call fails or returns
 * nothing, goes to the handler as message 0. setHandler must have been called before the service
 * connects.
 */
package service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands payInfo to the wallet app's cashier service and sends its JSON answer to the handler as Message.obj
 */
public class PayServiceConnection implements ServiceConnection {
    private final String payInfo;
    /**
     * Set after construction through setHandler; onServiceConnected sends to it unconditionally.
     */
    private Handler handler;

    public PayServiceConnection(Activity activity, String payInfo) {
        this.payInfo = payInfo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Starts as an empty string, so a RemoteException still ends in a message rather than no
        // answer.
        String answer = "";
        try {
            data.writeString(payInfo);
            // Flags 0 makes this a two-way call that blocks until the service writes its reply.
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            answer = reply.readString();
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // Both parcels are recycled in finally, after the reply has been read, whether or not
            // the call threw.
            data.recycle();
            reply.recycle();
        }
        // A null reply string is turned into "", so the handler's obj is always a non-null String;
        // PayLauncherTest shows an unreadable reply ends in code "5000".
        handler.obtainMessage(0, answer == null ? "" : answer).sendToTarget();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
