/* Stand-in for contributer (com.ivianuu.contributer, not served): marks the component whose injector keys the (absent) processor reads. */
package com.ivianuu.contributer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface AndroidInjectorKeyRegistry {
    Class<?>[] keys();
}
