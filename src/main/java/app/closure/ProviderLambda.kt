/*
 * Zero-argument function object typed to return Provider, with a nullable holder and a nullable
 * Provider-to-Provider mapper as public JVM fields.
 */
package app.closure

import kotlin.jvm.internal.Lambda

class ProviderLambda protected constructor() : Lambda<Provider>(0), Function0<Provider> {
    @JvmField
    var holder: ProviderHolder? = null

    @JvmField
    var mapper: Function1<@ParameterName(name = "it") Provider, Provider>? = null

    override fun invoke(): Provider {
        throw NullPointerException()
    }
}
