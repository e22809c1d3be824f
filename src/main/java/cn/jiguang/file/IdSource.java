/*
 * Four int constants, 1 to 4, naming where a device id came from.
 */
package cn.jiguang.file;

/**
 * 设备id的来源
 */
class IdSource {
    static final int CACHE = 1;
    static final int SETTINGS = 2;
    static final int FILE = 3;
    static final int GENERATED = 4;
}
