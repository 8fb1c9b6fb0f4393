/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import android.os.RemoteException;

/** Native ad loader builder: T3 = forNativeAd, X0 = withAdListener, b = build. */
public class tr {
    public q80 nativeListener;
    public rp adListener;

    public void T3(q80 listener) throws RemoteException {
        nativeListener = listener;
    }

    public void X0(rp listener) throws RemoteException {
        adListener = listener;
    }

    public xr b() throws RemoteException {
        xr loader = new xr();
        loader.adListener = adListener;
        return loader;
    }
}
