/* Stand-in for afinal (net.tsz.afinal, not served): a reflection ORM over SQLite and a file download helper, with the members its callers use. */
package net.tsz.afinal.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Obfuscated name of the Table annotation used by callers: a = table name. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
    String a();
}
