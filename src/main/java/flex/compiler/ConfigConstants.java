/*
 * Holds the token that marks the web context root in configured paths.
 */
package flex.compiler;

public interface ConfigConstants
{
    public static final String TOKEN_CONTEXT_ROOT = "{context.root}";
}
