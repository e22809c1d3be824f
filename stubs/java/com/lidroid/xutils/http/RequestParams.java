/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by any package registry:
 * only the members the app calls.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单参数：文字字段和文件
 */
public class RequestParams {

    /** 一个表单字段；file 为空时是文字 */
    public static class Part {
        public final String name;
        public final String value;
        public final File file;
        public final String mimeType;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value == null ? "" : value, null, null));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        parts.add(new Part(name, null, file, mimeType));
    }

    public List<Part> getParts() {
        return parts;
    }
}
