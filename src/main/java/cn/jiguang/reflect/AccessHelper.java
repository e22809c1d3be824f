/*
 * Reflection helpers for choosing a callable member. isAssignable checks argument types against
 * parameter types, optionally treating primitives and their wrappers alike. compareParameterTypes
 * ranks two candidate signatures by how many superclass steps the actual argument types need to
 * reach each one. A null actual type matches any non-primitive parameter and adds no distance.
 */
package cn.jiguang.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 * 反射访问和参数类型匹配
 */
class AccessHelper {

    static void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }

    static boolean isAccessible(Member member) {
        // Only public, non-synthetic members pass; null gives false.
        return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    /** from 的各类型能否赋给 to 的对应类型（null 可赋给非基本类型） */
    static boolean isAssignable(Class<?>[] from, Class<?>[] to, boolean autoboxing) {
        if (from.length != to.length) {
            return false;
        }
        for (int i = 0; i < from.length; i++) {
            if (!isAssignable(from[i], to[i], autoboxing)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isAssignable(Class<?> from, Class<?> to, boolean autoboxing) {
        if (from == null) {
            return !to.isPrimitive();
        }
        if (autoboxing) {
            // With autoboxing on, int and Integer both become Integer, so either matches the
            // other; without it, int to Integer fails.
            from = wrap(from);
            to = wrap(to);
        }
        return to.isAssignableFrom(from);
    }

    private static Class<?> wrap(Class<?> cls) {
        if (!cls.isPrimitive()) {
            return cls;
        }
        if (cls == int.class) return Integer.class;
        if (cls == long.class) return Long.class;
        if (cls == boolean.class) return Boolean.class;
        if (cls == double.class) return Double.class;
        if (cls == float.class) return Float.class;
        if (cls == short.class) return Short.class;
        if (cls == byte.class) return Byte.class;
        if (cls == char.class) return Character.class;
        // Reached only for void, the one primitive not listed above.
        return Void.class;
    }

    /** 哪组参数类型离实参更近：负数为 a 更近 */
    static int compareParameterTypes(Class<?>[] a, Class<?>[] b, Class<?>[] actual) {
        return distance(actual, a) - distance(actual, b);
    }

    private static int distance(Class<?>[] actual, Class<?>[] params) {
        int total = 0;
        for (int i = 0; i < actual.length; i++) {
            if (actual[i] == null || actual[i] == params[i]) {
                continue;
            }
            int steps = 1;
            // Counts superclass hops: Integer to Number is 1 and Integer to Object is 2. If
            // params[i] is not a superclass, for example an interface, the walk runs off the top
            // and counts the whole chain, 3 for Integer.
            for (Class<?> c = actual[i].getSuperclass(); c != null && c != params[i]; c = c.getSuperclass()) {
                steps++;
            }
            total += steps;
        }
        return total;
    }
}
