/*
 * Wraps a KType and forwards annotations, arguments, classifier and nullability to origin. Two
 * wrappers are equal only when their origins are equal and both classifiers are KClasses with the
 * same Java class. hashCode is origin's hash, so equal wrappers always hash alike.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

/**
 * KType wrapper that delegates to [origin]; equality additionally compares the Java classes of the classifiers.
 */
class KTypeWrapper(val origin: KType) : KType {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // A non-wrapper other gives a null origin here, which never equals the non-null origin, so
        // it returns false.
        if (origin != (other as? KTypeWrapper)?.origin) {
            return false
        }
        val mClassifier = origin.classifier
        if (mClassifier is KClass<*>) {
            val otherKClass = (other as? KType)?.classifier
            if (otherKClass is KClass<*>) {
                return mClassifier.java == otherKClass.java
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return origin.hashCode()
    }

    override fun toString(): String {
        return "KTypeWrapper: $origin"
    }

    override val annotations: List<Annotation>
        get() = origin.annotations

    override val arguments: List<KTypeProjection>
        get() = origin.arguments

    override val classifier: KClassifier?
        get() = origin.classifier

    override val isMarkedNullable: Boolean
        get() = origin.isMarkedNullable
}
