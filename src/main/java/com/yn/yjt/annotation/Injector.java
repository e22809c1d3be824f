package com.yn.yjt.annotation;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 为Activity中带@InjectView的字段查找控件
 */
public class Injector {

    private final Activity activity;

    private Injector(Activity activity) {
        this.activity = activity;
    }

    public static Injector get(Activity activity) {
        return new Injector(activity);
    }

    public void inject() {
        for (Field field : activity.getClass().getDeclaredFields()) {
            InjectView inject = field.getAnnotation(InjectView.class);
            if (inject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, activity.findViewById(inject.value()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
