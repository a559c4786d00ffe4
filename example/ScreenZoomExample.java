/*
 * Drives a screen zoom extension the way a host would, then prints what it reports. It builds a
 * 640x480 frame with two named layers, joins the extension to it and creates the object from a
 * setup record. It then queues a few actions and runs fifteen game loops, each one handleRunObject
 * followed by endOfGameLoop. Raised conditions reach the eventHandler lambda, which asks the
 * extension whether each one is true and prints the true ones with the current loop number. Last,
 * it reads the screen values and each layer's values back through expressions, and prints where
 * each layer's origin lands on screen.
 */
import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Extensions.CExtension;
import Extensions.CRunScreenZoom;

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

/**
 * Plays the host's part through the runtime stand-in in stubs/: creates a screen zoom object, runs
 * a few actions and game loops, and prints the conditions raised and the expressions.
 */
public class ScreenZoomExample
{
    /**
     * The label is picked by condition code, so the order must follow the codes: 0 screen angle
     * through 5 layer shake, as the tests' recorded events show.
     */
    static final String[] CONDITIONS = { "screen angle over", "screen scale over", "layer angle over", "layer scale over", "screen shake over", "layer shake over" };
    /**
     * Written in place of a pivot or destination coordinate; the setup test expects it to come
     * back as the window centre on that axis (320 or 240 here).
     */
    static final int CENTRE = 124076833;

    public static void main(String[] args)
    {
        // Only the first two slots are counted by nLayers, so the loops below stop before the null
        // slots.
        CLayer[] layers = { new CLayer("Background"), new CLayer("HUD"), null, null };
        CRun rh = new CRun(new CRunApp(640, 480), new CRunFrame(layers, 2));
        CRunScreenZoom ext = new CRunScreenZoom();
        CExtension ho = new CExtension(rh, ext);

        // Setup record: 16 bytes, X and Y scale, 8 bytes, angle, pivot X/Y, destination X/Y
        ByteBuffer record = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
        // The first 16 bytes stay zero.
        record.position(16);
        // Skipping from 24 to 32 leaves the 8-byte gap zero.
        record.putFloat(1.0f).putFloat(1.0f).position(32);
        // This ends at byte 52 of the 56, leaving the last 4 bytes zero.
        record.putFloat(0f).putInt(CENTRE).putInt(CENTRE).putInt(CENTRE).putInt(CENTRE);
        // CBinaryFile reads little-endian, matching the buffer's order, so the floats and ints
        // come back as written.
        ext.createRunObject(new CBinaryFile(record.array()), new CCreateObjectInfo(), 0);

        // A lambda can capture only effectively final locals, so the counter the for loop updates
        // lives in a one-element array.
        final int[] loop = { 0 };
        // pushEvent calls this handler before it returns, so a line prints during the loop that
        // raised the condition.
        ho.eventHandler = code ->
        {
            // pushEvent passes only the code, so for a layer condition each layer's name is tried
            // and only the layers reported true are printed.
            if (code == CRunScreenZoom.CND_LAANGLEOVER || code == CRunScreenZoom.CND_LASCALEOVER || code == CRunScreenZoom.CND_LASHAKEOVER)
            {
                for (int i = 0; i < rh.rhFrame.nLayers; i++)
                    if (ext.condition(code, new CCndExtension(layers[i].pName)))
                        System.out.println("loop " + loop[0] + ": " + CONDITIONS[code] + " (" + layers[i].pName + ")");
            }
            else if (ext.condition(code, new CCndExtension()))
                System.out.println("loop " + loop[0] + ": " + CONDITIONS[code]);
        };

        ext.action(CRunScreenZoom.ACT_SCSMSCALE, new CActExtension(2.0f, 10));
        ext.action(CRunScreenZoom.ACT_LAPIVOT, new CActExtension("HUD", new CPositionInfo(320, 240)));
        ext.action(CRunScreenZoom.ACT_LADEST, new CActExtension("HUD", new CPositionInfo(320, 240)));
        // The lower-case "hud" still reaches the HUD layer, because the tests show layer names
        // matched regardless of case.
        ext.action(CRunScreenZoom.ACT_LALIANGLE, new CActExtension("hud", 90, 8));
        ext.action(CRunScreenZoom.ACT_SCSHAKEX, new CActExtension(6.0f, 12, 3));
        // Fifteen loops outlast the longest duration (12 frames, the shake), so every animation
        // has finished before the read-back.
        for (loop[0] = 1; loop[0] <= 15; loop[0]++)
        {
            ext.handleRunObject();
            // Runs after handleRunObject; the tests show queued screen values reaching the layers
            // only here.
            rh.endOfGameLoop();
        }

        System.out.println("screen angle " + expression(ext, CRunScreenZoom.EXP_SCANGLE) + ", scale " + expression(ext, CRunScreenZoom.EXP_SCSCALE)
            + " (" + expression(ext, CRunScreenZoom.EXP_SCXSCALE) + " x " + expression(ext, CRunScreenZoom.EXP_SCYSCALE) + ")"
            + ", pivot " + expression(ext, CRunScreenZoom.EXP_SCXPIVOT) + "," + expression(ext, CRunScreenZoom.EXP_SCYPIVOT)
            + ", destination " + expression(ext, CRunScreenZoom.EXP_SCXDEST) + "," + expression(ext, CRunScreenZoom.EXP_SCYDEST));
        for (int i = 0; i < rh.rhFrame.nLayers; i++)
        {
            String name = layers[i].pName;
            // Maps the layer origin through the transform last computed, which combines the
            // screen's and the layer's placement.
            Point2D corner = layers[i].transform.transform(new Point2D.Double(0, 0), null);
            System.out.println("layer " + name + ": angle " + expression(ext, CRunScreenZoom.EXP_LAANGLE, name)
                + ", scale " + expression(ext, CRunScreenZoom.EXP_LASCALE, name)
                + " (" + expression(ext, CRunScreenZoom.EXP_LAXSCALE, name) + " x " + expression(ext, CRunScreenZoom.EXP_LAYSCALE, name) + ")"
                + ", pivot " + expression(ext, CRunScreenZoom.EXP_LAXPIVOT, name) + "," + expression(ext, CRunScreenZoom.EXP_LAYPIVOT, name)
                + ", destination " + expression(ext, CRunScreenZoom.EXP_LAXDEST, name) + "," + expression(ext, CRunScreenZoom.EXP_LAYDEST, name)
                + "; its corner (0,0) is on screen at " + String.format("%.1f,%.1f", corner.getX(), corner.getY()));
        }
    }

    /** Evaluates an expression as the host does, handing it its parameters first. */
    static Object expression(CRunScreenZoom ext, int num, String... params)
    {
        // Parameters must be queued before the call; getExpParam hands them out in that order.
        for (String p: params)
            ext.ho.expParams.add(new CValue(p));
        // The raw value is printed, so an Integer result shows without a decimal point.
        return ext.expression(num).value;
    }
}
