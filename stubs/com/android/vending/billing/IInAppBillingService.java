// Stand-in for the store's billing service interface (version 3), which is not served.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        public Stub() {
            attachInterface(this, IInAppBillingService.class.getName());
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            // Without a local interface this gives null; generated AIDL code wraps the binder in a
            // proxy instead.
            return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
