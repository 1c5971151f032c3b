/*
 * Whether a shader pack is in use and whether its shadow pass is being drawn, read from the shader
 * loader's public API when that loader is installed; without it both are false.
 */
package com.example.sbwhelldiver.client

object ShaderPackCompat {
    private val api: Any? by lazy {
        runCatching { Class.forName("net.irisshaders.iris.api.v0.IrisApi").getMethod("getInstance").invoke(null) }.getOrNull()
    }

    private fun ask(method: String): Boolean =
        api?.let { runCatching { it.javaClass.getMethod(method).invoke(it) as Boolean }.getOrNull() } ?: false

    fun active(): Boolean = ask("isShaderPackInUse")
    fun shadowPass(): Boolean = ask("isRenderingShadowPass")
}
