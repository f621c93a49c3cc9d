package com.dralatec.traceback.cache;

import com.dralatec.traceback.FieldDefinitionBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The layer's reflection helpers: the fields of a class (and of its superclasses), one field's
 * value by name, and builders of field searches.
 */
final class FieldCollector {

    private FieldCollector() {
    }

    /**
     * The declared fields of cls, made accessible; with inherited set, those of its superclasses
     * follow, up to levelLimit levels above cls (-1: all of them).
     */
    static Field[] getFields(Class cls, boolean inherited, int levelLimit) {
        List<Field> fields = new ArrayList<Field>();
        int level = 0;
        for (Class current = cls; current != null && current != Object.class; current = current.getSuperclass()) {
            Field[] declared = current.getDeclaredFields();
            for (Field field : declared) {
                try {
                    field.setAccessible(true);
                } catch (Exception e) {
                }
            }
            Collections.addAll(fields, declared);
            if (!inherited || (levelLimit >= 0 && level >= levelLimit)) {
                break;
            }
            level++;
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * The value of the field named name in obj's class or a superclass, or null when there is none.
     */
    static Object readField(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        for (Field field : getFields(obj.getClass(), true, -1)) {
            if (field.getName().equals(name)) {
                try {
                    return field.get(obj);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A new builder of a field search.
     */
    static FieldDefinitionBuilder builder() {
        return new FieldSearchDefinition.Builder();
    }
}
