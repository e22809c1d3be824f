/*
 * Holds two custom permission name strings as constants, grouped under a nested permission class.
 */
package com.yn.yjt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.yn.yjt.permission.JPUSH_MESSAGE";
        public static final String BROADCAST = "com.yn.yjt.permission.BROADCAST";
    }
}
