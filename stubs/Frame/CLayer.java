// Stand-in for the engine's runtime: a named layer of the frame and its transformation.
package Frame;

import RunLoop.CRunApp;

import java.awt.geom.AffineTransform;

public class CLayer
{
    public String pName;
    public float angle = 0;
    public float scale = 1;
    public float scaleX = 1;
    public float scaleY = 1;
    public int xSpot;
    public int ySpot;
    public int xDest;
    public int yDest;
    /** Where a point of the layer lands on screen, as last computed by calculateTransformation. */
    public AffineTransform transform = new AffineTransform();

    public CLayer(String name)
    {
        pName = name;
    }

    /**
     * Composes the screen's rotation and scale about its pivot and move to its destination with
     * the layer's own. Angles are in degrees, anticlockwise on a screen whose y axis points down.
     */
    public void calculateTransformation(CRunApp app)
    {
        transform = place(app.scXDest, app.scYDest, app.scAngle, app.scScaleX, app.scScaleY, app.scXSpot, app.scYSpot);
        transform.concatenate(place(xDest, yDest, angle, scaleX, scaleY, xSpot, ySpot));
    }

    private static AffineTransform place(int xDest, int yDest, float angle, float scaleX, float scaleY, int xSpot, int ySpot)
    {
        AffineTransform t = AffineTransform.getTranslateInstance(xDest, yDest);
        t.rotate(Math.toRadians(-angle));
        t.scale(scaleX, scaleY);
        t.translate(-xSpot, -ySpot);
        return t;
    }
}
