/** Stand-in for RxBus 2 (gorden.rxbus2): keeps the registered subscribers and their @Subscribe methods; nothing in the app posts. */
package gorden.rxbus2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    // 订阅者 -> 它的 @Subscribe 方法
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
