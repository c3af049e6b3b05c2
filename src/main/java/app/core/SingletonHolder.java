/*
 * Holds one lazily created shared instance, built on the first `getInstance` call.
 */
package app.core;

public final class SingletonHolder {public static SingletonHolder instance;

/**
 * `synchronized` stops two threads that call it at the same time from each creating an instance.
 */
public static synchronized SingletonHolder getInstance() {
    if (instance == null) {instance = new SingletonHolder();}
    return instance;
    }}
