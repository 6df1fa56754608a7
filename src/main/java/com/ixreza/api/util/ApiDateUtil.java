package com.ixreza.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Класс, позволяющий работать с Date из формата API.
 */
public class ApiDateUtil {
    /**
     * "Z" writes and reads a numeric zone offset such as +0300.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * A fixed locale keeps digits and symbols the same whatever the device locale is.
     */
    public static final Locale DATE_LOCALE = Locale.US;

    /**
     * Конвертация даты в строку формата API.
     *
     * @param date
     *      Дата для конвертации.
     * @param format
     *      Формат даты.
     * @param locale
     *      Раскладка даты.
     * @return Дата в строковом виде.
     */
    public static String convertDateToString(Date date, String format, Locale locale) {
        // A null date yields null instead of throwing.
        if (date == null) return null;

        // A new formatter is created per call because SimpleDateFormat is not safe to share
        // between threads. Formatting uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.format(date);
    }

    /**
     * Конвертация даты в строку формата API.
     *
     * @param date
     *      Дата для конвертации.
     * @return Дата в строковом виде.
     */
    public static String convertDateToString(Date date) {
        return convertDateToString(date, DATE_FORMAT, DATE_LOCALE);
    }

    /**
     * Конвертация строки формата API в дату.
     *
     * @param dateString
     *      Строковая дата.
     * @param format
     *      Формат даты.
     * @param locale
     *      Раскладка даты.
     * @return Дата.
     * @throws ParseException
     *      Выбрасывается, если произошли проблемы при парсинге строки в дату.
     */
    public static Date convertStringToDate(String dateString, String format, Locale locale)
            throws ParseException {
        // Throws ParseException when the start of the string does not match the format.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.parse(dateString);
    }

    /**
     * Конвертация строки формата API в дату.
     *
     * @param dateString
     *      Строковая дата.
     * @return Дата.
     * @throws ParseException
     *      Выбрасывается, если произошли проблемы при парсинге строки в дату.
     */
    public static Date convertStringToDate(String dateString)
            throws ParseException {
        return convertStringToDate(dateString, DATE_FORMAT, DATE_LOCALE);
    }
}
