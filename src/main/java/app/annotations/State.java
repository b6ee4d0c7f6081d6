/*
 * Six int constants running from -1 to 4, shifted so that valueN holds N minus 1, for example
 * value0 is -1 and value1 is 0.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * State 的取值常量。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface State {
    int value0 = -1;

    int value1 = 0;

    int value2 = 1;

    int value3 = 2;

    int value4 = 3;

    int value5 = 4;
}
