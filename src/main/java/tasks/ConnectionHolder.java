/*
 * Holds a listener, a client and an initially empty list of pending requests. The constructor
 * registers a RegistrationHandler bound to this holder. The cast fails unless the registry is a
 * ServiceRegistrar. The listener and client are volatile, so other threads see reassignments.
 */
package tasks;

import registrar.ServiceRegistrar;

import com.google.android.gms.common.internal.e_2;

import client.ClientApi;

import connection.ConnectionConfig;
import connection.ConnectionListener;

import java.util.ArrayList;

import registry.ServiceRegistry;

public final class ConnectionHolder {

    public volatile ConnectionListener listener;
    public final ArrayList pendingRequests;
    public volatile ClientApi client;

    public ConnectionHolder(ServiceRegistry registry, ConnectionConfig callback, e_2 client) {
        listener = callback;
        pendingRequests = new ArrayList();
        this.client = client;
        ((ServiceRegistrar) registry).register(new RegistrationHandler(this));
    }
}
