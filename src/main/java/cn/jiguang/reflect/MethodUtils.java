/*
 * Calls a static method chosen by its name and by the classes derived from its arguments, caching
 * each lookup in a shared map keyed by class, method name and parameter classes. findMethod first
 * asks for a public method that matches exactly. If there is none, it scans the public methods for
 * one whose parameters accept those classes and keeps the best fit. A match declared in a
 * non-public class is swapped for the same signature found through a public interface or
 * superclass. Map access is synchronized, but the search runs outside the lock, so two threads can
 * both search and both store a result.
 */
package cn.jiguang.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class MethodUtils {

	private static final String[] messages;
	private static Map<String, Method> methodCache;

	static {
		// The two strings wrap the method name and class name in the NoSuchMethodException
		// message.
		messages = new String[] { decode(""), decode("") };
		methodCache = new HashMap<String, Method>();
	}

	// Reverses the XOR obfuscation of a string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 111;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}


	/**
	 * 调用静态方法并返回其返回值
	 */
	public static Object invokeStaticMethod(Class cls, final String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Object[] invokeArgs = ArrayUtils.nullToEmpty(args);
		Class<?>[] classes = ArrayUtils.nullToEmptyClasses(ArrayUtils.toClasses(invokeArgs));
		Object[] ret_array = ArrayUtils.nullToEmpty(invokeArgs);
		Object returnObj = null;
		Method method = findMethod(cls, methodName, classes);
		if (method != null) {
			// A null receiver works only for static methods, because Method.invoke throws
			// NullPointerException when the target is an instance method.
			returnObj = method.invoke(null, ret_array);
		} else {
			throw new NoSuchMethodException(messages[0] + methodName + messages[1] + cls.getName());
		}
		return returnObj;
	}

	/**
	 * 从父类（superclass）中获取指定的方法
	 */
	private static Method findSuperclassMethod(Class<?> cls, String methodName, Class<?>... parameterClass) {
		// Non-public superclasses are skipped. The first public one ends the search whether or not
		// it has the method, because getMethod already covers the public methods it inherits from
		// further up.
		Class<?> superclass = cls.getSuperclass();
		while (superclass != null) {
			if (!Modifier.isPublic(superclass.getModifiers())) {
				superclass = superclass.getSuperclass();
				continue;
			}
			try {
				return superclass.getMethod(methodName, parameterClass);
			} catch (final NoSuchMethodException e) {
				break;
			}
		}
		return null;
	}

	/**
	 * 找接口
	 */
	private static Method findInterfaceMethod(Class<?> cls, String methodName, Class<?>... parameterClass) {
		// Walks cls and each of its superclasses, trying each public interface directly and then,
		// through recursion, that interface's own superinterfaces. A non-public interface is
		// skipped together with its superinterfaces.
		while (cls != null) {
			Class<?>[] interfaces = cls.getInterfaces();
			for (int i = 0; i < interfaces.length; i++) {
				if (!Modifier.isPublic(interfaces[i].getModifiers())) {
					continue;
				}
				try {
					return interfaces[i].getDeclaredMethod(methodName, parameterClass);
				} catch (final NoSuchMethodException e) {
					Method method = findInterfaceMethod(interfaces[i], methodName, parameterClass);
					if (method != null) {
						return method;
					}
				}
			}
			cls = cls.getSuperclass();
		}
		return null;
	}

	/**
	 * 找到类中的对应方法
	 */
	private static Method findMethod(Class<?> cls, String methodName, Class<?>... classes) {
		StringBuilder sb = new StringBuilder();
		sb.append(cls.toString()).append("").append(methodName);

		if (classes != null && classes.length > 0) {
			for (Class<?> clazz : classes) {
				sb.append(clazz.toString()).append("");
			}
		} else {
			// With no argument classes, Void's name stands in so that zero-argument lookups still
			// get a key of their own.
			sb.append(Void.class.toString());
		}

		String key = sb.toString();
		Method method = null;
		synchronized (methodCache) {
			method = methodCache.get(key);
		}

		// A cached null cannot be told apart from a miss, so a method that was not found is
		// searched for again on every call.
		if (method != null) {
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}

		} else {
			try {
				// getMethod matches only public methods, including inherited ones, and only when
				// the parameter types are exactly equal.
				method = cls.getMethod(methodName, classes);
				AccessHelper.makeAccessible(method);
				synchronized (methodCache) {
					methodCache.put(key, method);
				}
			} catch (final NoSuchMethodException e) {
				// This fallback accepts wider parameter types, for example a method that takes
				// Object when the argument class is String, as long as AccessHelper.isAssignable
				// allows the conversion.
				final Method[] methods = cls.getMethods();
				for (Method tmpMethod : methods) {
					// match name and assignable parameter types
					if (tmpMethod.getName().equals(methodName) && AccessHelper.isAssignable(classes, tmpMethod.getParameterTypes(), true)) {
						// if accessible, done!
						if (AccessHelper.isAccessible(tmpMethod)) {
							// but for methods in a non-public class,
							// we cannot call this code, we must find
							// an accessible class/superclass/interface
							final Class<?> declaringClass = tmpMethod.getDeclaringClass();
							if (!Modifier.isPublic(declaringClass.getModifiers())) {
								// method is declared in a non-public class
								// if we can find the method in a public
								// class then use it
								final String tmpMethodName = tmpMethod.getName();
								final Class<?>[] parameterClass = tmpMethod.getParameterTypes();
								// An interface declaration is tried first and a public superclass
								// second, and tmpMethod becomes null if neither has the signature.
								tmpMethod = findInterfaceMethod(declaringClass, tmpMethodName, parameterClass);
								if (tmpMethod == null) {
									tmpMethod = findSuperclassMethod(declaringClass, tmpMethodName, parameterClass);
								}
							}
						} else {
							// cannot use, non-matching result
							tmpMethod = null;
						}
						// set result
						if (tmpMethod != null) {
							// The first usable candidate is kept, and a later one replaces it only
							// when compareParameterTypes returns a negative value for it against
							// the argument classes.
							if (method == null || AccessHelper.compareParameterTypes(tmpMethod.getParameterTypes(), method.getParameterTypes(), classes) < 0) {
								method = tmpMethod;
							}
						}
					}
				}
				// set method to accessible
				if (method != null) {
					AccessHelper.makeAccessible(method);
				}
				// The result is stored even when it is null.
				synchronized (methodCache) {
					methodCache.put(key, method);
				}
			}
		}
		return method;
	}
}
