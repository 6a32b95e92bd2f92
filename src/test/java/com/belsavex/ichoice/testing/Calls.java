/*
 * Makes proxy listeners that log each interface call as text, which tests then filter by method
 * name.
 */
package com.belsavex.ichoice.testing;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A listener of any interface that records each call as "name(arg, arg)" and answers true where asked. */
public final class Calls {
    /**
     * Copy-on-write, so proxies called on other threads can add while named iterates a snapshot.
     */
    public final List<String> log = new CopyOnWriteArrayList<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "Calls";
            }
            String text = Arrays.deepToString(args == null ? new Object[0] : args);
            // deepToString gives "[a, b]"; dropping the brackets yields "name(a, b)", or "name()"
            // when there are no arguments.
            log.add(method.getName() + "(" + text.substring(1, text.length() - 1) + ")");
            // Other primitive return types get null, which the proxy rejects with a
            // NullPointerException.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    /** The calls of this name, in order. */
    public List<String> named(String name) {
        List<String> out = new ArrayList<>();
        for (String call : log) {
            // The "(" keeps a name from matching longer names that begin with it.
            if (call.startsWith(name + "(")) {
                out.add(call);
            }
        }
        return out;
    }
}
