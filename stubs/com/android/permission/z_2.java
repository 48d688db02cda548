// Stand-in for the permission helper library (not served): shrunk name of its "run after the
// permission is granted" marker, naming the request code.
package com.android.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface z_2 {
    int value();
}
