/*
 * Six int constants 0 to 5; as compile-time constants their values are copied into each class that
 * uses them.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Mode 的取值常量。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Mode {
    int value0 = 0;

    int value1 = 1;

    int value2 = 2;

    int value3 = 3;

    int value4 = 4;

    int value5 = 5;
}
