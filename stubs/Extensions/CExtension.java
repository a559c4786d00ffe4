// Stand-in for the engine's runtime: the handle (ho) of an extension object in a frame. Creating
// it joins the extension to the run header, as the host does when it loads the object.
package Extensions;

import Expressions.CValue;

import RunLoop.CRun;

import java.util.ArrayDeque;
import java.util.function.IntConsumer;

public class CExtension
{
    public CRun hoAdRunHeader;
    /** The host's handler for a triggered condition: it gets the condition's number. */
    public IntConsumer eventHandler = null;
    /** The parameters of the expression being evaluated, in order. */
    public ArrayDeque<CValue> expParams = new ArrayDeque<>();

    public CExtension(CRun rh, CRunExtension ext)
    {
        hoAdRunHeader = rh;
        ext.ho = this;
        ext.rh = rh;
    }

    /** Raises a triggered condition: the host's handler runs before this returns. */
    public void pushEvent(int code, int param)
    {
        if (eventHandler != null)
            eventHandler.accept(code);
    }

    public CValue getExpParam()
    {
        return expParams.poll();
    }
}
