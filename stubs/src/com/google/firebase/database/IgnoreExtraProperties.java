// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties marker annotation
// (com.google.firebase:firebase-database), which no registry serves here. Nothing in the app
// reads it.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
