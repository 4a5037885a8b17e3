package com.cs.bd.bdMediation.global.utils.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiUtils {

    /** Shared Moshi: generated adapters where a class has one, else Kotlin reflection. */
    val moshiBuild: Moshi = Moshi.Builder()
        .add(MoshiBigDecimalAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    /** Captures the full generic type of T through an anonymous subclass. */
    abstract class TypeToken<T> {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
