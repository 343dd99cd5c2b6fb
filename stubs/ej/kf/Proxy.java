/*
 * Stand-in for the device platform's ej.kf.Proxy. On the device the virtual machine re-sends the method a proxy
 * runs to its reference object across a kernel/feature boundary; here share() and reflection do it in one VM.
 */
package ej.kf;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Proxy<T> {

	private static final ThreadLocal<Object[]> CALL = new ThreadLocal<>();

	private Object ref;

	@SuppressWarnings("unchecked")
	public static <T> T share(Class<T> type, Object ref) {
		if (ref == null) {
			return null;
		}
		try {
			Constructor<?> constructor = Class.forName(type.getName() + "Proxy").getDeclaredConstructor();
			constructor.setAccessible(true);
			Proxy<?> proxy = (Proxy<?>) constructor.newInstance();
			proxy.ref = ref;
			return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
					(p, method, args) -> {
						Object[] outer = CALL.get();
						CALL.set(new Object[] { method, args });
						try {
							return method.invoke(proxy, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						} finally {
							CALL.set(outer);
						}
					});
		} catch (ClassNotFoundException e) {
			return (T) ref;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected final Object invokeRef() throws Throwable {
		Object[] call = CALL.get();
		Method method = (Method) call[0];
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = share(types[i], ((Object[]) call[1])[i]);
		}
		try {
			return share(method.getReturnType(), method.invoke(this.ref, args));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	protected final void invoke() throws Throwable {
		invokeRef();
	}
}
