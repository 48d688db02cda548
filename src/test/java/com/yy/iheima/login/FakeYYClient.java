package com.yy.iheima.login;

import android.os.Binder;
import android.os.IInterface;

import com.cmcm.client.ClientService;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.config.AppConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * An in-process stand-in for the bound service: records each call (method name and arguments)
 * (from any thread) and answers with defaults. Installed as YYGlobals' service for one test.
 * The push channel (ICMClient) is the service's real one, built as YYClient.getPushChannel builds
 * it but without the rest of the service: the service's modules bind the service-side YYGlobals
 * (their own process on a device), which in this one process would replace this stand-in.
 */
public final class FakeYYClient implements InvocationHandler {

    public static final class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }
    }

    final List<Call> calls = new ArrayList<>();
    private final Binder binder = new Binder();
    private final ClientService pushChannel = new ClientService(RuntimeEnvironment.getApplication(),
            new AppConfig(RuntimeEnvironment.getApplication()), null);

    public static FakeYYClient install() throws Exception {
        FakeYYClient fake = new FakeYYClient();
        IYYClient client = (IYYClient) Proxy.newProxyInstance(IYYClient.class.getClassLoader(),
                new Class<?>[]{IYYClient.class}, fake);
        Field f = YYGlobals.class.getDeclaredField("service");
        f.setAccessible(true);
        f.set(null, client);
        return fake;
    }

    public static void uninstall() throws Exception {
        Field f = YYGlobals.class.getDeclaredField("service");
        f.setAccessible(true);
        f.set(null, null);
    }

    public Call find(String method) {
        synchronized (calls) {
            for (Call c : calls) {
                if (c.method.equals(method)) {
                    return c;
                }
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("asBinder")) {
            return binder;
        }
        synchronized (calls) {
            calls.add(new Call(method.getName(), args));
        }
        if (method.getName().equals("getPushChannel")) {
            return pushChannel;
        }
        Class<?> t = method.getReturnType();
        if (t == boolean.class) {
            return false;
        }
        if (t == int.class || t == short.class || t == byte.class) {
            return 0;
        }
        if (t == long.class) {
            return 0L;
        }
        // The service's sub-services (push channel, util service, ...) answer the same way.
        if (IInterface.class.isAssignableFrom(t)) {
            return Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, this);
        }
        return null;
    }
}
