package com.ixreza.api.request;

/**
 * Общий абстрактный класс запроса API.
 */
public abstract class ApiRequest { }
