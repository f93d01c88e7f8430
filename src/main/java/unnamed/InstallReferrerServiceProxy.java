/*
 * Sends requests over a Binder to the service named by the descriptor. A caller gets a parcel from
 * obtainRequestParcel, with the interface token already written, adds any arguments, then hands it
 * to transactAndRecycle, which recycles the request and returns a reply parcel for the caller to
 * read and recycle.
 */
package unnamed;

import android.os.RemoteException;

public class InstallReferrerServiceProxy implements android.os.IInterface
{
  public InstallReferrerServiceProxy(android.os.IBinder binder)
  {
    this.binder = binder;
    this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final android.os.IBinder asBinder()
  {
    return this.binder;
  }

  public final android.os.Parcel obtainRequestParcel()
  {
    android.os.Parcel requestParcel = android.os.Parcel.obtain();
    requestParcel.writeInterfaceToken(this.descriptor);
    return requestParcel;
  }

  public final android.os.Parcel transactAndRecycle(android.os.Parcel requestParcel) throws RemoteException
  {
    android.os.Parcel result = android.os.Parcel.obtain();
    try
    {
      // Transaction code 1 is sent synchronously (flag 0); readException rethrows any exception
      // the remote side wrote into the reply.
      binder.transact(1, requestParcel, result, 0);
      result.readException();
    } catch (RuntimeException e)
    {
      result.recycle();
      throw e;
    }
    finally
    {
      requestParcel.recycle();
    }
    return result;
  }

  public final String descriptor;
  public final android.os.IBinder binder;
}
