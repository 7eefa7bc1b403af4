package com.pingan.education.ui.mvp;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Creates the presenter of a list screen from the screen's generic superclass. */
public final class ListPresenters {

    private ListPresenters() {
    }

    /**
     * The type argument at index {@code argument} of {@code base} in the view's class hierarchy,
     * built with its constructor that takes the view.
     */
    @SuppressWarnings("unchecked")
    public static <P> P create(Object view, Class<?> base, int argument) {
        Class<?> c = view.getClass();
        while (c != null && c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        if (c == null) {
            throw new IllegalStateException(view.getClass() + " does not extend " + base);
        }
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(c + " names no presenter type");
        }
        Type presenterType = ((ParameterizedType) type).getActualTypeArguments()[argument];
        Class<?> presenterClass = (Class<?>) (presenterType instanceof ParameterizedType
                ? ((ParameterizedType) presenterType).getRawType() : presenterType);
        for (Constructor<?> constructor : presenterClass.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(view)) {
                try {
                    constructor.setAccessible(true);
                    return (P) constructor.newInstance(view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + presenterClass, e);
                }
            }
        }
        throw new IllegalStateException(presenterClass + " has no constructor taking " + view.getClass());
    }
}
