/*
 * Holds one mutable static identifier that is attached to reports; it is null until assigned.
 */
package cn.jiguang.core;

/**
 * 上报时附带的额外标识
 */
public class GlobalConfig {
    public static String extraId;
}
