package net.peldavia.open.android.lib.util;

import java.lang.reflect.Field;

/**
 * Sets a field of a request from a builder value. The field may sit in a superclass; a number
 * given as text (or text given as a number) is converted; an unknown key or a value that can't be
 * converted is skipped.
 */
public class PropertyUtil {

    public static void setProperty(Object bean, String name, Object value) {
        Field field = findField(bean.getClass(), name);
        if (field == null) {
            return;
        }
        try {
            Object converted = convert(field.getType(), value);
            if (converted != null) {
                field.setAccessible(true);
                field.set(bean, converted);
            }
        } catch (NumberFormatException | IllegalAccessException e) {
            L.e("setProperty " + name + ": " + e);
        }
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The value as the field's type, or null if it can't be had. */
    private static Object convert(Class<?> type, Object value) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (!type.isPrimitive() && type.isInstance(value)) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
        }
        return type.isInstance(value) ? value : null;
    }
}
