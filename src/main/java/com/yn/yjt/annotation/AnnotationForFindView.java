package com.yn.yjt.annotation;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 为Fragment中带@InjectView的字段在其根视图里查找控件
 */
public class AnnotationForFindView {

    private final Object target;
    private final View root;

    private AnnotationForFindView(Object target, View root) {
        this.target = target;
        this.root = root;
    }

    public static AnnotationForFindView get(Object target, View root) {
        return new AnnotationForFindView(target, root);
    }

    public void inject() {
        for (Field field : target.getClass().getDeclaredFields()) {
            InjectView inject = field.getAnnotation(InjectView.class);
            if (inject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, root.findViewById(inject.value()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
