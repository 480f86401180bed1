/*
 * Wraps a NetworkService: method a returns NetworkService.a of the wrapped service when forWhat is
 * 1, and NetworkService.b for any other value.
 */
package clean;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkService;

public class NetworkServiceBinder extends bs.a {
   final NetworkService service;
    public NetworkServiceBinder(NetworkService networkService){
        super();
        service = networkService;
    }
    @Override
    public by a(int forWhat) throws RemoteException {
        if(forWhat == 1){
            return NetworkService.a(service);
        }else{
            return NetworkService.b(service);
        }
    }
}
