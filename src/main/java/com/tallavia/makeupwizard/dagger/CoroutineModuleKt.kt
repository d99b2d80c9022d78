/*
 * Qualifier names passed to @Named to choose coroutine contexts and scopes.
 */
@file:JvmName("CoroutineModuleKt")

package com.tallavia.makeupwizard.dagger

const val CORCTX_UI = "CORCTX_UI"
const val CORCTX_IO = "CORCTX_IO"
const val CORSCOPE_IO = "CORSCOPE_IO"
const val CORSCOPE_UI = "CORSCOPE_UI"
