package com.dralatec.traceback;

import java.lang.reflect.Field;

/**
 * A field of one object: reads and writes that object's value of the field.
 */
public interface ObjectField<T> {

    T getValue();

    void setValue(T value);

    Field getField();
}
