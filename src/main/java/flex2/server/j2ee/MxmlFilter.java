package flex2.server.j2ee;

/**
 * This class works in a servlet filter. It is typically used with an
 * MxmlContext to process a request.
 *
 *
 */
public abstract class MxmlFilter 
{
       
    /**
     * Next filter in the chain, or null at its end. It is set through setNext.
     */
    protected MxmlFilter next;

    public void setNext(MxmlFilter next)
    {
        this.next = next;
    }
	
    /**
     * Invoke this filter.
     *
     * @param context
     */
    public abstract void invoke(MxmlContext context) 
        throws Throwable;

}
