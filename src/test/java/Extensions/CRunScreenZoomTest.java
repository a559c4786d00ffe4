/*
 * Tests the screen zoom extension on a 640x480 frame with two named layers, driving it as a host
 * does. setUp wires an event handler that asks again about each raised condition and records the
 * true ones. It then creates the object with unit scale, no angle, and pivot and destination at
 * the window centre. Helpers build setup records, run actions with raw parameters, run game loops
 * and evaluate expressions. assertLands checks where a layer point ends up through the layer's
 * transform.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Frame.CLayer;
import Frame.CRunFrame;

import Params.CPositionInfo;

import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;
import RunLoop.CRunApp;

import Services.CBinaryFile;

import java.awt.geom.Point2D;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class CRunScreenZoomTest
{
    static final int CENTRE = 124076833;
    CLayer bg = new CLayer("Background");
    CLayer hud = new CLayer("HUD");
    /**
     * JUnit 4 builds a fresh instance for each test method, so every test starts with new layers,
     * run header and extension.
     */
    CRun rh = new CRun(new CRunApp(640, 480), new CRunFrame(new CLayer[] { bg, hud, null }, 2));
    CRunScreenZoom ext = new CRunScreenZoom();
    CExtension ho = new CExtension(rh, ext);
    /** The raised conditions that are true: the number, and for a layer condition the layer. */
    ArrayList<String> events = new ArrayList<>();

    @Before
    public void setUp()
    {
        // Layer conditions are recorded as "code:name" for each layer reported true; screen
        // conditions are recorded as the bare code.
        ho.eventHandler = code ->
        {
            if (code == CRunScreenZoom.CND_LAANGLEOVER || code == CRunScreenZoom.CND_LASCALEOVER || code == CRunScreenZoom.CND_LASHAKEOVER)
            {
                for (CLayer l: new CLayer[] { bg, hud })
                    if (ext.condition(code, new CCndExtension(l.pName)))
                        events.add(code + ":" + l.pName);
            }
            else if (ext.condition(code, new CCndExtension()))
                events.add("" + code);
        };
        create(1.0f, 1.0f, 0f, CENTRE, CENTRE, CENTRE, CENTRE);
    }

    void create(float scaleX, float scaleY, float angle, int xSpot, int ySpot, int xDest, int yDest)
    {
        // Byte layout: 16 zero bytes, two scale floats at 16 and 20, a zero gap to 32, then the
        // angle float and four ints ending at byte 52.
        ByteBuffer b = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putFloat(scaleX).putFloat(scaleY).position(32);
        b.putFloat(angle).putInt(xSpot).putInt(ySpot).putInt(xDest).putInt(yDest);
        ext.createRunObject(new CBinaryFile(b.array()), new CCreateObjectInfo(), 0);
    }

    void act(int num, Object... params)
    {
        // CActExtension casts each parameter to Number, String or CPositionInfo, so each one's
        // type must match what the action reads at that position.
        ext.action(num, new CActExtension(params));
    }

    void loop(int n)
    {
        for (int i = 0; i < n; i++)
        {
            // Each loop steps the animations first; endOfGameLoop then applies the screen values
            // to the layers.
            ext.handleRunObject();
            rh.endOfGameLoop();
        }
    }

    double exp(int num, String... params)
    {
        // getExpParam polls this queue in order, so parameters go in before the call.
        for (String p: params)
            ho.expParams.add(new CValue(p));
        // getDouble accepts either an Integer or a Double result.
        return ext.expression(num).getDouble();
    }

    static void assertLands(CLayer l, double x, double y, double screenX, double screenY)
    {
        Point2D p = l.transform.transform(new Point2D.Double(x, y), null);
        assertEquals(screenX, p.getX(), 1e-3);
        assertEquals(screenY, p.getY(), 1e-3);
    }

    @Test
    public void setupRecordIsReadInOrderAndTheMarkerGivesTheWindowCentre()
    {
        // Scales 1 and 2 are expected to give a combined scale of 1.5. The marker turns pivot X
        // into 320 and destination Y into 240.
        create(1.0f, 2.0f, 30f, CENTRE, 100, 50, CENTRE);
        CRunApp app = rh.rhApp;
        assertEquals(Arrays.asList(1.0f, 2.0f, 1.5f, 30f), Arrays.asList(app.scScaleX, app.scScaleY, app.scScale, app.scAngle));
        assertEquals(Arrays.asList(320, 100, 50, 240), Arrays.asList(app.scXSpot, app.scYSpot, app.scXDest, app.scYDest));
    }

    @Test
    public void screenAngleAndScalesApplyToEveryLayerAtTheEndOfTheLoop()
    {
        act(CRunScreenZoom.ACT_SCANGLE, 90f);
        act(CRunScreenZoom.ACT_SCSCALE, 2f);
        act(CRunScreenZoom.ACT_SCXSCALE, 3f);
        act(CRunScreenZoom.ACT_SCYSCALE, 0.5f);
        // Before the loop ends, the layers' transforms are still the identity, so the point stays
        // where it was.
        assertLands(bg, 330, 250, 330, 250);
        // The later per-axis scales of 3 and 0.5 replace the uniform 2 on their axes, as the
        // expected result shows.
        rh.endOfGameLoop();
        // (10, 10) from the pivot, scaled to (30, 5), turned a quarter anticlockwise
        assertLands(bg, 330, 250, 325, 210);
        assertLands(hud, 330, 250, 325, 210);
    }

    @Test
    public void screenPivotAndDestinationSetBothOrOneAxis()
    {
        act(CRunScreenZoom.ACT_SCPIVOT, new CPositionInfo(100, 50));
        act(CRunScreenZoom.ACT_SCDEST, new CPositionInfo(400, 300));
        rh.endOfGameLoop();
        // At unit scale and no angle, the pivot lands exactly on the destination.
        assertLands(hud, 100, 50, 400, 300);
        act(CRunScreenZoom.ACT_SCXPIVOT, 10);
        act(CRunScreenZoom.ACT_SCYDEST, 40);
        rh.endOfGameLoop();
        // Each single-axis action leaves the other axis alone: the pivot is now (10,50) and the
        // destination (400,40).
        assertLands(hud, 10, 50, 400, 40);
        act(CRunScreenZoom.ACT_SCYPIVOT, 20);
        act(CRunScreenZoom.ACT_SCXDEST, 30);
        rh.endOfGameLoop();
        assertLands(hud, 10, 20, 30, 40);
    }

    @Test
    public void screenAnimationsStepEachFrameEndOnTheTargetAndRaiseTheirConditionOnce()
    {
        act(CRunScreenZoom.ACT_SCSMANGLE, 90f, 10);
        act(CRunScreenZoom.ACT_SCELXSCALE, 3f, 6, 2);
        act(CRunScreenZoom.ACT_SCLIYSCALE, 2f, 4);
        float angle = 0;
        for (int i = 1; i <= 10; i++)
        {
            // The y scale runs 4 frames, the x scale 6 and the angle 10, so they finish on
            // different loops.
            loop(1);
            assertTrue(rh.rhApp.scAngle > angle);
            angle = rh.rhApp.scAngle;
            // Only the 4-frame y scale has ended so far, raising code 1, the scale condition.
            if (i == 4)
                assertEquals(Arrays.asList("1"), events);
        }
        // Three extra loops past frame 10 add no events, so each condition is raised once.
        loop(3);
        assertEquals(Arrays.asList(90f, 3f, 2f), Arrays.asList(rh.rhApp.scAngle, rh.rhApp.scScaleX, rh.rhApp.scScaleY));
        assertEquals(Arrays.asList("1", "1", "0"), events);
        // (320,250) is (0,10) from the pivot. Scaling by (3,2) gives (0,20), and a quarter turn
        // anticlockwise gives (20,0), which lands at (340,240).
        assertLands(bg, 320, 250, 340, 240);
    }

    @Test
    public void screenShakeEndsBackOnTheDestination()
    {
        act(CRunScreenZoom.ACT_SCSHAKEX, 5f, 10, 2);
        act(CRunScreenZoom.ACT_SCSHAKEY, 5f, 8, 1);
        loop(2);
        assertTrue(rh.rhApp.scXDest != 320 && rh.rhApp.scYDest != 240);
        // Twelve loops outlast both shakes (10 and 8 frames). A shake ends on its start, so the
        // destination is back at the centre, with code 4 raised once per axis.
        loop(10);
        assertEquals(Arrays.asList(320, 240), Arrays.asList(rh.rhApp.scXDest, rh.rhApp.scYDest));
        assertEquals(Arrays.asList("4", "4"), events);
    }

    @Test
    public void layerValuesAreSetByNameInAnyCaseAndApplyAtOnce()
    {
        // Layer values reach the layer's transform at once, without waiting for the end of the
        // loop, and "hud" matches "HUD".
        act(CRunScreenZoom.ACT_LASCALE, "hud", 2f);
        assertLands(hud, 10, 10, 20, 20);
        act(CRunScreenZoom.ACT_LAXSCALE, "HUD", 3f);
        act(CRunScreenZoom.ACT_LAYSCALE, "Hud", 0.5f);
        act(CRunScreenZoom.ACT_LAPIVOT, "hud", new CPositionInfo(100, 50));
        act(CRunScreenZoom.ACT_LADEST, "hud", new CPositionInfo(200, 60));
        // (110,60) minus the pivot (100,50) is (10,10). Scaling by (3,0.5) gives (30,5), and
        // adding the destination (200,60) gives (230,65); the centred screen placement changes
        // nothing.
        assertLands(hud, 110, 60, 230, 65);
        act(CRunScreenZoom.ACT_LAXPIVOT, "hud", 0);
        act(CRunScreenZoom.ACT_LAYPIVOT, "hud", 0);
        act(CRunScreenZoom.ACT_LAXDEST, "hud", 5);
        act(CRunScreenZoom.ACT_LAYDEST, "hud", 7);
        act(CRunScreenZoom.ACT_LAANGLE, "hud", 90f);
        // (10,0) scaled by (3,0.5) is (30,0). A quarter turn anticlockwise gives (0,-30), and the
        // destination (5,7) moves it to (5,-23).
        assertLands(hud, 10, 0, 5, -23);
        act(CRunScreenZoom.ACT_LAANGLE, "Nothing", 45f);
        act(CRunScreenZoom.ACT_LASCALE, "Nothing", 4f);
        // The unknown name "Nothing" changed no layer.
        assertEquals(Arrays.asList(0f, 1f, 90f), Arrays.asList(bg.angle, bg.scale, hud.angle));
    }

    @Test
    public void layerAnimationsRunTogetherAndTheConditionIsTrueForTheFinishedLayerOnly()
    {
        // Five animators across two layers, lasting 4, 6, 6, 8 and 4 frames.
        act(CRunScreenZoom.ACT_LASMANGLE, "HUD", 90, 4);
        act(CRunScreenZoom.ACT_LALISCALE, "Background", 2, 6);
        act(CRunScreenZoom.ACT_LAELXSCALE, "HUD", 3, 6, 1);
        act(CRunScreenZoom.ACT_LALIANGLE, "Background", 30, 8);
        act(CRunScreenZoom.ACT_LASMYSCALE, "HUD", 1.5f, 4);
        loop(4);
        // HUD's 4-frame angle (code 2) and y scale (code 3) finish on loop 4.
        assertEquals(Arrays.asList("2:HUD", "3:HUD"), events);
        // Linear from 1 to 2 over 6 frames is 1 + 4/6 at frame 4.
        assertEquals(5f / 3, bg.scale, 1e-5f);
        loop(4);
        // Loop 6 ends Background's scale and HUD's elastic x scale; loop 8 ends Background's
        // angle.
        assertEquals(Arrays.asList("2:HUD", "3:HUD", "3:Background", "3:HUD", "2:Background"), events);
        assertEquals(Arrays.asList(90f, 3f, 1.5f, 2f, 2f, 30f), Arrays.asList(hud.angle, hud.scaleX, hud.scaleY, bg.scaleX, bg.scaleY, bg.angle));
        // Scale 2 gives (20,0); turning 30 degrees anticlockwise with y pointing down gives (20
        // cos 30°, -10).
        assertLands(bg, 10, 0, 20 * Math.cos(Math.PI / 6), -10);
    }

    @Test
    public void layerShakeRaisesItsConditionWithTheLayersName()
    {
        act(CRunScreenZoom.ACT_LASHAKEX, "Background", 1.5f, 6, 1);
        act(CRunScreenZoom.ACT_LASHAKEY, "HUD", 4, 3, 1);
        loop(1);
        assertTrue(bg.xDest != 0 && hud.yDest != 0);
        loop(5);
        // HUD's 3-frame shake finishes before Background's 6-frame one.
        assertEquals(Arrays.asList("5:HUD", "5:Background"), events);
        assertEquals(Arrays.asList(0, 0), Arrays.asList(bg.xDest, hud.yDest));
    }

    @Test
    public void expressionsReadTheScreenAndLayerValuesBackAndZeroForAnUnknownLayer()
    {
        act(CRunScreenZoom.ACT_SCANGLE, 12.5f);
        act(CRunScreenZoom.ACT_SCSCALE, 2f);
        act(CRunScreenZoom.ACT_SCYSCALE, 0.5f);
        act(CRunScreenZoom.ACT_SCXDEST, 30);
        act(CRunScreenZoom.ACT_LASCALE, "HUD", 1.5f);
        act(CRunScreenZoom.ACT_LAXSCALE, "HUD", 2.5f);
        act(CRunScreenZoom.ACT_LAANGLE, "HUD", 7.5f);
        act(CRunScreenZoom.ACT_LAPIVOT, "HUD", new CPositionInfo(3, 4));
        act(CRunScreenZoom.ACT_LADEST, "HUD", new CPositionInfo(5, 6));
        // The uniform scale reads back 2 even after the y scale became 0.5. The pivot reads the
        // centre from the setup record.
        assertEquals(Arrays.asList(12.5, 2.0, 0.5, 2.0, 320.0, 240.0, 30.0, 240.0), Arrays.asList(
            exp(CRunScreenZoom.EXP_SCANGLE), exp(CRunScreenZoom.EXP_SCXSCALE), exp(CRunScreenZoom.EXP_SCYSCALE), exp(CRunScreenZoom.EXP_SCSCALE),
            exp(CRunScreenZoom.EXP_SCXPIVOT), exp(CRunScreenZoom.EXP_SCYPIVOT), exp(CRunScreenZoom.EXP_SCXDEST), exp(CRunScreenZoom.EXP_SCYDEST)));
        // The layer's uniform scale reads 1.5 after its x scale was changed, and the y scale keeps
        // that 1.5.
        assertEquals(Arrays.asList(7.5, 2.5, 1.5, 1.5, 3.0, 4.0, 5.0, 6.0), Arrays.asList(
            exp(CRunScreenZoom.EXP_LAANGLE, "hud"), exp(CRunScreenZoom.EXP_LAXSCALE, "hud"), exp(CRunScreenZoom.EXP_LAYSCALE, "hud"), exp(CRunScreenZoom.EXP_LASCALE, "hud"),
            exp(CRunScreenZoom.EXP_LAXPIVOT, "hud"), exp(CRunScreenZoom.EXP_LAYPIVOT, "hud"), exp(CRunScreenZoom.EXP_LAXDEST, "hud"), exp(CRunScreenZoom.EXP_LAYDEST, "hud")));
        // An unknown layer name reads 0.
        assertEquals(0.0, exp(CRunScreenZoom.EXP_LAXDEST, "Nothing"), 0.0);
    }

    @Test
    public void destroyingTheObjectStopsTheScreenAnimations()
    {
        act(CRunScreenZoom.ACT_SCLIANGLE, 90f, 10);
        act(CRunScreenZoom.ACT_SCSHAKEX, 5f, 10, 2);
        loop(2);
        ext.destroyRunObject(false);
        float angle = rh.rhApp.scAngle;
        loop(10);
        // Linear 0 to 90 over 10 frames gives 9 per loop, so 18 after two loops.
        assertEquals(18f, angle, 1e-5f);
        assertEquals(angle, rh.rhApp.scAngle, 0f);
        // The shake never finished, so its condition was never raised.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aUniformScaleAnimationOverwritesBothAxes()
    {
        act(CRunScreenZoom.ACT_SCXSCALE, 3f);
        act(CRunScreenZoom.ACT_SCLISCALE, 2f, 2);
        loop(1);
        // The animation starts at the uniform scale of 1 and reaches 1.5 at frame 1, replacing the
        // x scale of 3 on both axes.
        assertEquals(Arrays.asList(1.5f, 1.5f), Arrays.asList(rh.rhApp.scScaleX, rh.rhApp.scScaleY));
        loop(1);
        assertEquals(Arrays.asList(2f, 2f, 2f), Arrays.asList(rh.rhApp.scScale, rh.rhApp.scScaleX, rh.rhApp.scScaleY));
        assertEquals(Arrays.asList("1"), events);
    }

    @Test
    public void aFinishedLayerAnimatorLeavesItsListAndTheNextOneStillRunsThatFrame()
    {
        act(CRunScreenZoom.ACT_LALIANGLE, "HUD", 10, 1);
        act(CRunScreenZoom.ACT_LALIANGLE, "Background", 30, 3);
        loop(1);
        // HUD's 1-frame animator finishes on loop 1 while Background still steps to 30/3 = 10 in
        // the same loop.
        assertEquals(Arrays.asList(10f, 10f), Arrays.asList(hud.angle, bg.angle));
        loop(2);
        assertEquals(Arrays.asList(10f, 30f), Arrays.asList(hud.angle, bg.angle));
        assertEquals(Arrays.asList("2:HUD", "2:Background"), events);
    }
}
