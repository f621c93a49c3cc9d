/*
 * Supplies an object's fields as a FieldGetter, gathered by FieldCollector from the object's
 * runtime class.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.FieldGetter;

import java.lang.reflect.Field;

final class ReflectFieldGetter implements FieldGetter {
    ReflectFieldGetter() {
    }

    @Override
    public final Field[] get(Object obj) {
        // A null obj throws NullPointerException here.
        return FieldCollector.getFields(obj.getClass(), true, -1);
    }
}
