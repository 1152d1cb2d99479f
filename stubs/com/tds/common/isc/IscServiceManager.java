// Stand-in for the outside common SDK's cross-SDK call registry (com.tds.common.isc.IscServiceManager): named
// services whose public methods are called by name through reflection. "TapLogin" is the sign-in service
// (TapLoginService, answering from the sign-in stand-in); register(Class) adds one under its simple name.
package com.tds.common.isc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IscServiceManager {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put("TapLogin", new TapLoginService());
    }

    private IscServiceManager() {
    }

    public static boolean hasService(String name) {
        return SERVICES.containsKey(name);
    }

    public static void register(Class<?> serviceClass) throws IscException {
        try {
            SERVICES.put(serviceClass.getSimpleName(), serviceClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IscException("can't create service " + serviceClass.getName(), e);
        }
    }

    public static ServiceCall service(String name) {
        return new ServiceCall(name);
    }

    public static final class ServiceCall {

        private final String name;

        ServiceCall(String name) {
            this.name = name;
        }

        public MethodCall method(String method) {
            return new MethodCall(name, method);
        }
    }

    public static final class MethodCall {

        private final String service;
        private final String method;

        MethodCall(String service, String method) {
            this.service = service;
            this.method = method;
        }

        /** The result of the service's public method of that name and argument count. */
        public Object call(Object... args) throws IscException {
            Object target = SERVICES.get(service);
            if (target == null) {
                throw new IscException("no service " + service, null);
            }
            for (Method candidate : target.getClass().getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    try {
                        return candidate.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw new IscException(e.getCause().getMessage(), e.getCause());
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        throw new IscException(e.getMessage(), e);
                    }
                }
            }
            throw new IscException("no method " + service + "." + method, null);
        }
    }
}
