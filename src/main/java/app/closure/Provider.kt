/*
 * Declares Provider, a member-less interface returned by ProviderHolder.provide and
 * ProviderLambda.invoke.
 */
package app.closure

interface Provider
