// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DefaultValue {
    String stringValue() default "";
}
