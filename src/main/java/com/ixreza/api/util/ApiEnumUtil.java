package com.ixreza.api.util;

import android.support.annotation.Nullable;

/**
 * Класс, позволяющий работать с Enum в API.
 */
public class ApiEnumUtil {
    /**
     * Класс, для которого поиск по имени.
     */
    public interface Named {
        String getName();
    }

    /**
     * Holds static helpers only and is never instantiated.
     */
    private ApiEnumUtil() { }

    /**
     * Получение значения Enum по строковому значению.
     *
     * @param clazz
     *      Enum-класс, в котором производится поиск по строковому значению.
     * @param string
     *      Строковое значение Enum.
     * @param <T>
     *      Класс перечисления для поиска.
     * @return Enum<T>
     *      Enum значение, найденное по строковому значению.
     */
    @Nullable
    public static <T extends Enum<T>> T findByString(Class<T> clazz, String string) {
        // Matches on toString(), so overriding toString changes what is found. Returns the first
        // match, or null when none matches, including for a null string.
        for (T type : clazz.getEnumConstants())
            if (type.toString().equals(string))
                return type;
        return null;
    }

    /**
     * Получение значения Enum по имени Enum.
     *
     * @param clazz
     *      Enum-класс, в котором производится поиск по имени Enum.
     * @param name
     *      Имя Enum-значения.
     * @param <T>
     *      Тип Enum с реализацией Named.
     * @return T
     *      Enum значение, найденное по имени.
     */
    @Nullable
    public static <T extends Enum<T> & Named> T findByName(Class<T> clazz, String name) {
        // Matches on getName() rather than the constant's name(). Returns null when nothing
        // matches, including for a null name.
        for (T type : clazz.getEnumConstants())
            if (type.getName().equals(name))
                return type;
        return null;
    }
}
