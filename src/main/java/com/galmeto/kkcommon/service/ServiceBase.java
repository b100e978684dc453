/*
 * Base class whose constructor registers every new instance under getType(), replacing any earlier
 * service of that type.
 */
package com.galmeto.kkcommon.service;

public abstract class ServiceBase implements Service {

    public static class ServiceType {
        public static int TYPE_DEFAULT = 0;
        public static int TYPE_NET = 1;
        public static int TYPE_LOCAL = 2;
        public static int TYPE_CACHE = 3;
    }

    public ServiceBase() {
        // getType runs before subclass fields are initialised, so overrides should return a
        // constant.
        ServiceRegistry.getInstance().register(getType(), this);
    }
}
