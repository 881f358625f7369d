// Stand-in for the Google Mobile Ads SDK (internal native ad interface).
package c.d.b.a.e.a;

import android.os.RemoteException;

public interface ee {
    void destroy() throws RemoteException;
    Object q() throws RemoteException;
    Object p() throws RemoteException;
    String c() throws RemoteException;
    String e() throws RemoteException;
    String f() throws RemoteException;
}
