package com.quavanex.mvp.utils;

import java.lang.reflect.ParameterizedType;

public class TUtil {

    /**
     * A new instance of the i-th type argument of o's generic superclass, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            return ((Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[i]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
