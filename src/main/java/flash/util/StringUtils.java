package flash.util;

public class StringUtils
{
    /**
     * Replaces every occurrence of from in str with to.
     */
    public static String substitute(String str, String from, String to)
    {
        return str.replace(from, to);
    }
}
