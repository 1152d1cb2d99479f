// Stand-in for the engine bridge host's annotation (com.tds.common.bridge.annotation.BridgeParam): the key of
// a command's JSON arguments that fills the parameter; arrayClz names the element type of an array one.
package com.tds.common.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();

    Class<?> arrayClz() default Object.class;
}
