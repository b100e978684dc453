/*
 * Lazily created singleton mapping service type ints to the most recently registered ServiceBase.
 * clear empties the map and drops the instance, so the next getInstance starts an empty registry
 * and earlier services are not registered again.
 */
package com.galmeto.kkcommon.service;

import android.util.SparseArray;

public class ServiceRegistry {

    SparseArray<ServiceBase> services;
    static ServiceRegistry instance;

    static class Factory {
        static ServiceRegistry create() {
            return new ServiceRegistry();
        }
    }

    public void register(int type, ServiceBase service) {
        instance.services.put(type, service);
    }

    public RequestService getRequestService() {
        // Assumes the TYPE_DEFAULT slot holds a RequestService; returns null when nothing is
        // registered there.
        return (RequestService) services.get(ServiceBase.ServiceType.TYPE_DEFAULT);
    }

    public static void clear() {
        if (instance != null) {
            instance.services.clear();
            instance = null;
        }
    }

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = Factory.create();
            // services is assigned here rather than in the constructor, so a registry obtained
            // from Factory.create alone has no map.
            instance.services = new SparseArray<>();
        }
        return instance;
    }
}
