/*
 * Groups three int constants, 0 to 2; SOURCE retention drops the annotation from compiled class
 * files.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Alignment 的取值常量。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Alignment {
    int value0 = 0;

    int value1 = 1;

    int value2 = 2;
}
