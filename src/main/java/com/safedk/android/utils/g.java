package com.safedk.android.utils;

import java.lang.reflect.Field;

/**
 * Reflection helper: a(object, name) reads the named field of the object, searching the
 * object's class and its superclasses. Returns null when the field is missing or unreadable.
 */
public class g {

    public static Object a(Object target, String fieldName) {
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
