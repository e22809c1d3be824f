/*
 * Array helpers for reflection: null arrays become empty ones, values become their runtime
 * classes, and a class's interfaces are gathered from its whole superclass chain.
 */
package cn.jiguang.reflect;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 数组工具
 */
class ArrayUtils {

    static Object[] nullToEmpty(Object[] array) {
        return array == null ? new Object[0] : array;
    }

    static Class<?>[] nullToEmptyClasses(Class<?>[] array) {
        return array == null ? new Class<?>[0] : array;
    }

    /** 各元素的类，null 元素为 null */
    static Class<?>[] toClasses(Object[] array) {
        if (array == null) {
            return null;
        }
        Class<?>[] classes = new Class<?>[array.length];
        for (int i = 0; i < array.length; i++) {
            // A null element yields a null class, which AccessHelper treats as matching any
            // non-primitive parameter.
            classes[i] = array[i] == null ? null : array[i].getClass();
        }
        return classes;
    }

    /** 类及其父类实现的全部接口 */
    static Class<?>[] getAllInterfaces(Class<?> cls) {
        // LinkedHashSet keeps first-seen order and drops duplicates. The add check in
        // addInterfaces stops recursion into an interface already visited.
        Set<Class<?>> found = new LinkedHashSet<Class<?>>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            addInterfaces(c, found);
        }
        return found.toArray(new Class<?>[found.size()]);
    }

    private static void addInterfaces(Class<?> cls, Set<Class<?>> found) {
        for (Class<?> i : cls.getInterfaces()) {
            if (found.add(i)) {
                addInterfaces(i, found);
            }
        }
    }
}
