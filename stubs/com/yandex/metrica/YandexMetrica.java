package com.yandex.metrica;

/**
 * Stand-in for YandexMetrica of the Yandex Metrica analytics SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class YandexMetrica {
}
