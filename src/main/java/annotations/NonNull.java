package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 仅作说明的空注解，不改变 Kotlin 看到的可空性 */
@Retention(RetentionPolicy.SOURCE)
public @interface NonNull {
}
