// Stand-in for the Google Mobile Ads SDK (internal ad loader builder).
package c.d.b.a.e.a;

import android.os.RemoteException;

public class hm2 {
    public void a(ie listener) throws RemoteException {
    }

    public void a(nk2 listener) throws RemoteException {
    }

    public void a(x2 options) throws RemoteException {
    }

    public hm2 w1() throws RemoteException {
        return this;
    }
}
