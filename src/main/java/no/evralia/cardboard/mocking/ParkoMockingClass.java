/*
 * Marker annotation for mocking classes, retained at runtime so reflection can detect it.
 */
package no.evralia.cardboard.mocking;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Both suppressions silence lint warnings about choosing runtime retention.
 */
@SuppressWarnings("AnnotationRetention")
@SuppressLint("ExperimentalAnnotationRetention")
@Retention(RetentionPolicy.RUNTIME)
public @interface ParkoMockingClass {
}
