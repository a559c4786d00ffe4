// Stand-in for the engine's runtime: the application, with its window size and screen transform.
package RunLoop;

public class CRunApp
{
    public int gaCxWin;
    public int gaCyWin;
    public float scAngle = 0;
    public float scScale = 1;
    public float scScaleX = 1;
    public float scScaleY = 1;
    public int scXSpot;
    public int scYSpot;
    public int scXDest;
    public int scYDest;

    public CRunApp(int cxWin, int cyWin)
    {
        gaCxWin = cxWin;
        gaCyWin = cyWin;
    }
}
