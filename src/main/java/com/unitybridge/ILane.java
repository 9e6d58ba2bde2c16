package com.unitybridge;

/**
 * A lane answers the Unity side's calls by key. Every method has a default body; a null answer
 * means "not my key", so that {@link Bridge} asks the next lane.
 */
public interface ILane {

    default void Do(String key, int intValue, boolean boolValue, String strValue) {
    }

    default void on(String key, int intValue, String strValue) {
    }

    default Boolean Is(String key, int intValue, String strValue) {
        return null;
    }

    default String get_string(String key, int intValue, String strValue) {
        return null;
    }

    default Integer get_int(String key, int intValue, String strValue) {
        return null;
    }

    default Long get_long(String key, int intValue, String strValue) {
        return null;
    }

    default Float get_float(String key, int intValue, String strValue) {
        return null;
    }

    default Double get_double(String key, int intValue, String strValue) {
        return null;
    }

    default void set(String key, int intValue, boolean boolValue, String strValue, Object anyValue) {
    }

    default Boolean open(String key, String strValue, int intValue) {
        return null;
    }
}
