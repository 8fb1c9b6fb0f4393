/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import android.os.RemoteException;

import d.c.b.a.a.m;

/** Ad manager: a0 = load, which reports a failure to the registered callback. */
public class xr {
    public kk appOpenCallback;
    public rp adListener;

    public void h1(hq options) throws RemoteException {
    }

    public void J1(kk callback) throws RemoteException {
        appOpenCallback = callback;
    }

    public void a0(Object request) throws RemoteException {
        cf0.b.post(() -> {
            if (appOpenCallback != null) {
                appOpenCallback.callback.a(new m());
            }
            if (adListener != null) {
                adListener.listener.c(new m());
            }
        });
    }

    public void c() throws RemoteException {
    }

    public void d() throws RemoteException {
    }

    public void f() throws RemoteException {
    }
}
