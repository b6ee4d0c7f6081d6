/*
 * Four int constants 0 to 3, with the annotation visible only in source since retention is SOURCE.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Priority 的取值常量。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Priority {
    int value0 = 0;

    int value1 = 1;

    int value2 = 2;

    int value3 = 3;
}
