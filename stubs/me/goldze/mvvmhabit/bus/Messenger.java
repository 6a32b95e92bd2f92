// Stand-in for me.goldze.mvvmhabit.bus.Messenger (MVVMHabit): in-process messages between ViewModels, by type and token.
package me.goldze.mvvmhabit.bus;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;

public class Messenger {
    private static volatile Messenger defaultInstance;

    /** One registration: a recipient, an optional token, and what it runs. */
    private static final class Registration {
        /**
         * The stub holds each recipient strongly until unregister is called, whereas the library
         * keeps recipients through weak references, so a collected recipient drops out by itself.
         */
        final Object recipient;
        final Object token;
        final Class<?> type;
        final BindingConsumer<Object> consumer;
        final BindingAction action;

        Registration(Object recipient, Object token, Class<?> type, BindingConsumer<Object> consumer, BindingAction action) {
            this.recipient = recipient;
            this.token = token;
            this.type = type;
            this.consumer = consumer;
            this.action = action;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();

    public static Messenger getDefault() {
        if (defaultInstance == null) {
            synchronized (Messenger.class) {
                if (defaultInstance == null) {
                    defaultInstance = new Messenger();
                }
            }
        }
        return defaultInstance;
    }

    /** The recipient receives every send(message) of this type that carries no token. */
    @SuppressWarnings("unchecked")
    public <T> void register(Object recipient, Class<T> tClass, BindingConsumer<T> action) {
        add(new Registration(recipient, null, tClass, (BindingConsumer<Object>) action, null));
    }

    /** The recipient receives every send(message, token) of this type with an equal token. */
    @SuppressWarnings("unchecked")
    public <T> void register(Object recipient, Object token, Class<T> tClass, BindingConsumer<T> action) {
        add(new Registration(recipient, token, tClass, (BindingConsumer<Object>) action, null));
    }

    /** The recipient's action runs on every sendNoMsg(token) with an equal token. */
    public void register(Object recipient, Object token, BindingAction action) {
        add(new Registration(recipient, token, null, null, action));
    }

    private void add(Registration registration) {
        synchronized (registrations) {
            registrations.add(registration);
        }
    }

    public <T> void send(T message) {
        deliver(message, null, false);
    }

    public <T> void send(T message, Object token) {
        deliver(message, token, false);
    }

    public void sendNoMsg(Object token) {
        deliver(null, token, true);
    }

    private void deliver(Object message, Object token, boolean noMessage) {
        List<Registration> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                boolean sameToken = token == null ? registration.token == null : token.equals(registration.token);
                if (!sameToken) {
                    continue;
                }
                if (noMessage) {
                    if (registration.action != null) {
                        targets.add(registration);
                    }
                } else if (registration.consumer != null && message != null
                        && registration.type.isInstance(message)) {
                    targets.add(registration);
                }
            }
        }
        for (Registration registration : targets) {
            if (noMessage) {
                registration.action.call();
            } else {
                registration.consumer.call(message);
            }
        }
    }

    /** Drops every registration of this recipient. */
    public void unregister(Object recipient) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).recipient == recipient) {
                    registrations.remove(i);
                }
            }
        }
    }
}
