/*
 * Throws IllegalArgumentException with a String.format message, built only when the check fails.
 */
package cn.jiguang.reflect;

/**
 * 参数检查
 */
class Preconditions {

    static void checkArgument(boolean ok, String message, Object... args) {
        if (!ok) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
