// Stand-in for the engine's runtime: the run header (rh) of a running frame.
package RunLoop;

import Extensions.CRunExtension;

import Frame.CRunFrame;

import java.util.LinkedHashSet;

public class CRun
{
    public CRunApp rhApp;
    public CRunFrame rhFrame;
    private LinkedHashSet<CRunExtension> eoglList = new LinkedHashSet<>();

    public CRun(CRunApp app, CRunFrame frame)
    {
        rhApp = app;
        rhFrame = frame;
    }

    /** The object's onEndOfGameLoop runs once at the end of this loop, however often it is added. */
    public void eoglList_addObject(CRunExtension ext)
    {
        eoglList.add(ext);
    }

    /** Ends the current game loop: the host calls this after every object's handleRunObject. */
    public void endOfGameLoop()
    {
        CRunExtension[] list = eoglList.toArray(new CRunExtension[0]);
        eoglList.clear();
        for (CRunExtension ext: list)
            ext.onEndOfGameLoop();
    }
}
