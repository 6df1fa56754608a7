package com.ixreza.api.response;

/**
 * Общий абстрактный класс ответа от API.
 * Пока что не имеет никаких методов.
 */
public abstract class ApiResponse { }
