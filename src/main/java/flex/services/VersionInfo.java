package flex.services;

public class VersionInfo
{
    /** the project's version, as in pom.xml */
    private static final String BUILD = "1.0";

    public static String getBuild()
    {
        return BUILD;
    }
}
