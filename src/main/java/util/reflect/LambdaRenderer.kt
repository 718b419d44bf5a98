package util.reflect

/**
 * Renders a lambda object as its function type, for example "(kotlin.Int) -> kotlin.String".
 */
object LambdaRenderer {

    private const val FUNCTIONS_PACKAGE = "kotlin.jvm.functions."

    @JvmStatic
    fun renderLambdaToString(lambda: Any): String {
        val interfaces = lambda.javaClass.genericInterfaces
        val rendered = if (interfaces.isEmpty()) lambda.javaClass.name else interfaces[0].toString()
        return if (rendered.startsWith(FUNCTIONS_PACKAGE)) rendered.substring(FUNCTIONS_PACKAGE.length) else rendered
    }
}
