// Test stand-in for the shader loader's API that ShaderPackCompat asks by reflection, so a test can
// turn a shader pack on and take the path that queues the hatch opening with the frame.
package net.irisshaders.iris.api.v0

class IrisApi {
    fun isShaderPackInUse(): Boolean = shaderPack
    fun isRenderingShadowPass(): Boolean = false

    companion object {
        var shaderPack = false
        private val instance = IrisApi()

        @JvmStatic
        fun getInstance(): IrisApi = instance
    }
}
