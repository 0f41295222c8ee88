/*
 * Holds one compiler message, set once: its kind, file, line and text.
 */
package flex2.server.j2ee.events;

/**
 * An error or warning that compiling an MXML file reported.
 */
public class CompileEvent
{
    /**
     * These kind strings also become class names in EventsRenderer, whose style rules match .Error
     * and .Warning. Renaming them changes the page's colors.
     */
    public static final String ERROR = "Error";
    public static final String WARNING = "Warning";

    private String kind;
    private String file;
    private int line;
    private String message;

    public CompileEvent(String kind, String file, int line, String message)
    {
        this.kind = kind;
        this.file = file;
        this.line = line;
        this.message = message;
    }

    public String getKind()
    {
        return kind;
    }

    public String getFile()
    {
        return file;
    }

    public int getLine()
    {
        return line;
    }

    public String getMessage()
    {
        return message;
    }
}
