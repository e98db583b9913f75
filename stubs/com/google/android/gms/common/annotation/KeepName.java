package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Play services' marker that keeps a member's name through shrinking.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepName {
}
