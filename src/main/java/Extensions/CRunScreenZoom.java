/*
 * Rotates, scales, moves and shakes the whole display and individual frame layers, either at once
 * or through animator objects that move a value towards a target over several frames. action()
 * either writes new values straight into the shared screen fields on rh.rhApp or a layer's fields,
 * or builds a smooth, elastic, linear or shake animator that starts from the current value.
 * handleRunObject() advances every live animator once per call, writes its value back, drops
 * finished ones and pushes the matching "over" event. Any change registers the object on the
 * end-of-game-loop list, and onEndOfGameLoop() then recomputes every layer's transformation from
 * the screen state. expression() reads the current values back.
 */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Frame.CLayer;

import Params.CPositionInfo;

import RunLoop.CCreateObjectInfo;

import Services.CBinaryFile;

import java.util.ArrayList;

public class CRunScreenZoom extends CRunExtension
{
    // Conditions
    public static final int CND_SCANGLEOVER = 0;
    /**
     * Condition ids, used both by condition() and by the pushEvent calls in handleRunObject(); the
     * SC ids concern the screen and the LA ids a named layer.
     */
    public static final int CND_SCSCALEOVER = 1;
    public static final int CND_LAANGLEOVER = 2;
    public static final int CND_LASCALEOVER = 3;
    public static final int CND_SCSHAKEOVER = 4;
    public static final int CND_LASHAKEOVER = 5;
    /**
     * Count of conditions, returned by getNumberOfConditions(), so it must stay one above the
     * highest condition id.
     */
    public static final int CND_LAST = 6;

    // Actions
    public static final int ACT_SCANGLE = 0;
    /**
     * Action ids handled by action(); SC actions act on rh.rhApp, while LA actions take a layer
     * name as parameter 0, which moves every other parameter up one slot.
     */
    public static final int ACT_SCSCALE = 1;
    public static final int ACT_SCXSCALE = 2;
    public static final int ACT_SCYSCALE = 3;
    public static final int ACT_SCSMANGLE = 4;
    public static final int ACT_SCSMSCALE = 5;
    public static final int ACT_SCSMXSCALE = 6;
    public static final int ACT_SCSMYSCALE = 7;
    public static final int ACT_SCELANGLE = 8;
    public static final int ACT_SCELSCALE = 9;
    public static final int ACT_SCELXSCALE = 10;
    public static final int ACT_SCELYSCALE = 11;
    public static final int ACT_SCPIVOT = 12;
    public static final int ACT_SCXPIVOT = 13;
    public static final int ACT_SCYPIVOT = 14;
    public static final int ACT_SCLIANGLE = 15;
    public static final int ACT_SCLISCALE = 16;
    public static final int ACT_SCLIXSCALE = 17;
    public static final int ACT_SCLIYSCALE = 18;
    public static final int ACT_LAANGLE = 19;
    public static final int ACT_LASCALE = 20;
    public static final int ACT_LAXSCALE = 21;
    public static final int ACT_LAYSCALE = 22;
    public static final int ACT_LASMANGLE = 23;
    public static final int ACT_LASMSCALE = 24;
    public static final int ACT_LASMXSCALE = 25;
    public static final int ACT_LASMYSCALE = 26;
    public static final int ACT_LAELANGLE = 27;
    public static final int ACT_LAELSCALE = 28;
    public static final int ACT_LAELXSCALE = 29;
    public static final int ACT_LAELYSCALE = 30;
    public static final int ACT_LAPIVOT = 31;
    public static final int ACT_LAXPIVOT = 32;
    public static final int ACT_LAYPIVOT = 33;
    public static final int ACT_LALIANGLE = 34;
    public static final int ACT_LALISCALE = 35;
    public static final int ACT_LALIXSCALE = 36;
    public static final int ACT_LALIYSCALE = 37;
    public static final int ACT_SCDEST = 38;
    public static final int ACT_SCXDEST = 39;
    public static final int ACT_SCYDEST = 40;
    public static final int ACT_LADEST = 41;
    public static final int ACT_LAXDEST = 42;
    public static final int ACT_LAYDEST = 43;
    public static final int ACT_SCSHAKEX = 44;
    public static final int ACT_SCSHAKEY = 45;
    public static final int ACT_LASHAKEX = 46;
    public static final int ACT_LASHAKEY = 47;

    // Expressions
    public static final int EXP_SCANGLE = 0;
    /**
     * Expression ids for expression(); the LA ids read one string parameter naming the layer and
     * return 0 if no layer has that name.
     */
    public static final int EXP_SCXSCALE = 1;
    public static final int EXP_SCYSCALE = 2;
    public static final int EXP_SCXPIVOT = 3;
    public static final int EXP_SCYPIVOT = 4;
    public static final int EXP_SCSCALE = 5;
    public static final int EXP_SCXDEST = 6;
    public static final int EXP_SCYDEST = 7;
    public static final int EXP_LAANGLE = 8;
    public static final int EXP_LAXSCALE = 9;
    public static final int EXP_LAYSCALE = 10;
    public static final int EXP_LAXPIVOT = 11;
    public static final int EXP_LAYPIVOT = 12;
    public static final int EXP_LASCALE = 13;
    public static final int EXP_LAXDEST = 14;
    public static final int EXP_LAYDEST = 15;

    // Screen animators
    private CRunScreenZoomAnim scAngleAnim = null;
    /**
     * At most one animator per screen property; a new action replaces the running one, which is
     * dropped without pushing its "over" event.
     */
    private CRunScreenZoomAnim scScaleAnim = null;
    private CRunScreenZoomAnim scScaleXAnim = null;
    private CRunScreenZoomAnim scScaleYAnim = null;
    private CRunScreenZoomAnim scShakeXAnim = null;
    private CRunScreenZoomAnim scShakeYAnim = null;
    
    // Layer animators
    private ArrayList<CRunScreenZoomAnim> laAngleAnim = new ArrayList<>();
    /**
     * Layer animators are appended rather than replaced, and each carries its target in a.layer,
     * so any number of layers can animate at once; two entries in one list for the same layer both
     * write it each frame, and the later entry's value is the one kept.
     */
    private ArrayList<CRunScreenZoomAnim> laScaleAnim = new ArrayList<>();
    private ArrayList<CRunScreenZoomAnim> laScaleXAnim = new ArrayList<>();
    private ArrayList<CRunScreenZoomAnim> laScaleYAnim = new ArrayList<>();
    private ArrayList<CRunScreenZoomAnim> laShakeXAnim = new ArrayList<>();
    private ArrayList<CRunScreenZoomAnim> laShakeYAnim = new ArrayList<>();
    
    /**
     * Layer whose animation finished most recently; it is assigned before each layer "over" event
     * is pushed, so condition() can compare its name with the event's parameter.
     */
    private CLayer currentLayer = null;

    @Override
    public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
    {
        // Reads the stored properties in a fixed order (skipped block, X and Y scale, skipped
        // block, angle, then pivot X/Y and destination X/Y), so the reads must match the stored
        // layout exactly.
        file.skipBytes(16);
        rh.rhApp.scScaleX  = file.readFloat();
        rh.rhApp.scScaleY  = file.readFloat();
        // The uniform scale starts as the mean of the two axis scales, e.g. 1.0 and 2.0 give 1.5.
        rh.rhApp.scScale  = (rh.rhApp.scScaleX + rh.rhApp.scScaleY) / 2.0f; 
        file.skipBytes(8);
        rh.rhApp.scAngle  = file.readFloat();
        // 124076833 marks a value defaulting to the centre of the window
        rh.rhApp.scXSpot  = file.readInt();
        if (rh.rhApp.scXSpot == 124076833)
            rh.rhApp.scXSpot  = rh.rhApp.gaCxWin / 2;
        rh.rhApp.scYSpot  = file.readInt();
        if (rh.rhApp.scYSpot == 124076833)
            rh.rhApp.scYSpot  = rh.rhApp.gaCyWin / 2;
        rh.rhApp.scXDest  = file.readInt();
        if (rh.rhApp.scXDest == 124076833)
            rh.rhApp.scXDest  = rh.rhApp.gaCxWin / 2;
        rh.rhApp.scYDest  = file.readInt();
        if (rh.rhApp.scYDest == 124076833)
            rh.rhApp.scYDest  = rh.rhApp.gaCyWin / 2;
        return false;
    }

    @Override
    public void destroyRunObject(boolean bFast)
    {
        // Clears only the screen animators, so handleRunObject() finds nothing to advance for the
        // screen.
        scAngleAnim = null;
        scScaleAnim = null;
        scScaleXAnim = null;
        scScaleYAnim = null;
        scShakeXAnim = null;
        scShakeYAnim = null;
    }

    @Override
    public int handleRunObject()
    {
        // Set when any animator ran this call, including the one that just finished, so the final
        // value still reaches the layers at the end of the loop.
        boolean bEOGRequired = false;
        int i;
        // Application animation
        if (scAngleAnim != null)
        {
            rh.rhApp.scAngle = scAngleAnim.animate();
            if (scAngleAnim.completed)
            {
                scAngleAnim = null;
                ho.pushEvent(CND_SCANGLEOVER, 0);
            }
            bEOGRequired = true;
        }
        // The uniform scale runs before the per-axis animators, so when both are live the X or Y
        // animator overwrites that axis in the same frame.
        if (scScaleAnim != null)
        {
            rh.rhApp.scScale = scScaleAnim.animate();
            rh.rhApp.scScaleX = rh.rhApp.scScale;
            rh.rhApp.scScaleY = rh.rhApp.scScale;
            if (scScaleAnim.completed)
            {
                scScaleAnim = null;
                ho.pushEvent(CND_SCSCALEOVER, 0);
            }
            bEOGRequired = true;
        }
        // Per-axis animators change only their own axis and leave scScale as it was, so
        // EXP_SCSCALE can then differ from the X and Y scales; all three scale animators push the
        // same CND_SCSCALEOVER.
        if (scScaleXAnim != null)
        {
            rh.rhApp.scScaleX = scScaleXAnim.animate();
            if (scScaleXAnim.completed)
            {
                scScaleXAnim = null;
                ho.pushEvent(CND_SCSCALEOVER, 0);
            }
            bEOGRequired = true;
        }
        if (scScaleYAnim != null)
        {
            rh.rhApp.scScaleY = scScaleYAnim.animate();
            if (scScaleYAnim.completed)
            {
                scScaleYAnim = null;
                ho.pushEvent(CND_SCSCALEOVER, 0);
            }
            bEOGRequired = true;
        }
        // Shake animation
        if (scShakeXAnim != null)
        {
            // The shake value is a float that the cast truncates towards zero, e.g. 10.7 becomes
            // 10 and -3.4 becomes -3, before it is written to the integer screen destination.
            rh.rhApp.scXDest = (int)scShakeXAnim.animate();
            if (scShakeXAnim.completed)
            {
                scShakeXAnim = null;
                ho.pushEvent(CND_SCSHAKEOVER, 0);
            }
            bEOGRequired = true;
        }
        if (scShakeYAnim != null)
        {
            rh.rhApp.scYDest = (int)scShakeYAnim.animate();
            if (scShakeYAnim.completed)
            {
                scShakeYAnim = null;
                ho.pushEvent(CND_SCSHAKEOVER, 0);
            }
            bEOGRequired = true;
        }
        // Layer animation
        i = 0;
        while (i < laAngleAnim.size())
        {
            CRunScreenZoomAnim a = laAngleAnim.get(i);
            a.layer.angle = a.animate();
            if (a.completed)
            {
                laAngleAnim.remove(i);
                currentLayer = a.layer;
                // currentLayer is set before the push so that a layer condition for this event
                // tests the layer that just finished, not one from an earlier event.
                ho.pushEvent(CND_LAANGLEOVER, 0);
                i--;
            }
            i++;
            bEOGRequired = true;
        }
        i = 0;
        while (i < laScaleAnim.size())
        {
            CRunScreenZoomAnim a = laScaleAnim.get(i);
            // As with the screen, a uniform layer scale also overwrites both axis scales, and the
            // X and Y lists that run after it can overwrite them again in the same frame.
            a.layer.scale = a.animate();
            a.layer.scaleX = a.layer.scale;
            a.layer.scaleY = a.layer.scale;
            if (a.completed)
            {
                laScaleAnim.remove(i);
                currentLayer = a.layer;
                ho.pushEvent(CND_LASCALEOVER, 0);
                i--;
            }
            i++;
            bEOGRequired = true;
        }
        i = 0;
        while (i < laScaleXAnim.size())
        {
            CRunScreenZoomAnim a = laScaleXAnim.get(i);
            a.layer.scaleX = a.animate();
            if (a.completed)
            {
                laScaleXAnim.remove(i);
                currentLayer = a.layer;
                ho.pushEvent(CND_LASCALEOVER, 0);
                i--;
            }
            i++;
            bEOGRequired = true;
        }
        i = 0;
        while (i < laScaleYAnim.size())
        {
            CRunScreenZoomAnim a = laScaleYAnim.get(i);
            a.layer.scaleY = a.animate();
            if (a.completed)
            {
                laScaleYAnim.remove(i);
                currentLayer = a.layer;
                ho.pushEvent(CND_LASCALEOVER, 0);
                i--;
            }
            i++;
            bEOGRequired = true;
        }
        // Layer shake animation
        i = 0;
        while (i < laShakeXAnim.size())
        {
            CRunScreenZoomAnim a = laShakeXAnim.get(i);
            // Layer shakes move the layer's destination point, truncated to int in the same way as
            // the screen shake.
            a.layer.xDest = (int)a.animate();
            if (a.completed)
            {
                laShakeXAnim.remove(i);
                currentLayer = a.layer;
                ho.pushEvent(CND_LASHAKEOVER, 0);
                i--;
            }
            i++;
            bEOGRequired = true;
        }
        i = 0;
        while (i < laShakeYAnim.size())
        {
            CRunScreenZoomAnim a = laShakeYAnim.get(i);
            a.layer.yDest = (int)a.animate();
            if (a.completed)
            {
                laShakeYAnim.remove(i);
                currentLayer = a.layer;
                ho.pushEvent(CND_LASHAKEOVER, 0);
                i--;
            }
            i++;
            bEOGRequired = true;
        }
        if (bEOGRequired)
            rh.eoglList_addObject(this);
        return 0;
    }

    @Override
    public void onEndOfGameLoop()
    {
        // Runs after the object has added itself to the end-of-game-loop list, either from
        // handleRunObject() or from an immediate screen action, so all layers are recomputed once
        // after that frame's changes.
        updateTransformLayers();
    }
    
    @Override
    public boolean condition(int num, CCndExtension cnd)
    {
        // Screen "over" events are pushed only after the matching animator has completed, so they
        // need no further test and return true.
        switch (num)
        {
            case CND_SCANGLEOVER:
            case CND_SCSCALEOVER:
            case CND_SCSHAKEOVER:
                return true;
            case CND_LAANGLEOVER:
            case CND_LASCALEOVER:
            case CND_LASHAKEOVER:
                // Layer "over" events match when parameter 0 names currentLayer, ignoring case, so
                // an event for "Layer 2" is not true for an event group that tests "Layer 1".
                String lName = cnd.getParamExpString(rh, 0);
                return lName.equalsIgnoreCase(currentLayer.pName);
            default:
                return false;
        }
    }
    
    /**
     * Searches the first nLayers layers in order and compares names ignoring case, so with
     * duplicate names the lowest index wins; returns null when no name matches, and each caller
     * then skips its work.
     */
    private CLayer getLayer(String lName)
    {
        for (int i = 0; i < ho.hoAdRunHeader.rhFrame.nLayers; ++i)
        {
            CLayer l = ho.hoAdRunHeader.rhFrame.layers[i];
            if (l.pName.equalsIgnoreCase(lName))
                return l;
        }
        return null;
    }

    @Override
    public void action(int num, CActExtension act)
    {
        CLayer l;
        CPositionInfo poi;
        // Immediate screen changes only write rh.rhApp and register for the end of the loop;
        // immediate layer changes recompute just that layer at once; animator actions do neither
        // and first take effect when handleRunObject() runs.
        switch (num)
        {
            case ACT_SCANGLE:
                rh.rhApp.scAngle = act.getParamExpFloat(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_SCSCALE:
                // A uniform scale also resets both axis scales to the same value, so a previous
                // X-only or Y-only scale is lost.
                rh.rhApp.scScale = act.getParamExpFloat(rh, 0);
                rh.rhApp.scScaleX = rh.rhApp.scScale;
                rh.rhApp.scScaleY = rh.rhApp.scScale;
                rh.eoglList_addObject(this);
                break;
            case ACT_SCXSCALE:
                rh.rhApp.scScaleX = act.getParamExpFloat(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_SCYSCALE:
                rh.rhApp.scScaleY = act.getParamExpFloat(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_SCSMANGLE:
                // Every screen animator starts from the property's current value and aims at
                // parameter 0, with the integer expressions after it passed to the animator
                // unchanged; elastic and shake animators take one more integer than smooth and
                // linear ones.
                scAngleAnim = new CRunScreenZoomAnimSmooth(rh.rhApp.scAngle, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCSMSCALE:
                scScaleAnim = new CRunScreenZoomAnimSmooth(rh.rhApp.scScale, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCSMXSCALE:
                scScaleXAnim = new CRunScreenZoomAnimSmooth(rh.rhApp.scScaleX, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCSMYSCALE:
                scScaleYAnim = new CRunScreenZoomAnimSmooth(rh.rhApp.scScaleY, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCELANGLE:
                scAngleAnim = new CRunScreenZoomAnimElastic(rh.rhApp.scAngle, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1), act.getParamExpression(rh, 2));
                break;
            case ACT_SCELSCALE:
                scScaleAnim = new CRunScreenZoomAnimElastic(rh.rhApp.scScale, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1), act.getParamExpression(rh, 2));
                break;
            case ACT_SCELXSCALE:
                scScaleXAnim = new CRunScreenZoomAnimElastic(rh.rhApp.scScaleX, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1), act.getParamExpression(rh, 2));
                break;
            case ACT_SCELYSCALE:
                scScaleYAnim = new CRunScreenZoomAnimElastic(rh.rhApp.scScaleY, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1), act.getParamExpression(rh, 2));
                break;
            case ACT_SCPIVOT:
                // A position parameter supplies both pivot coordinates in one step; the X and Y
                // actions below set them one at a time.
                poi = act.getParamPosition(rh, 0);
                rh.rhApp.scXSpot = poi.x;
                rh.rhApp.scYSpot = poi.y;
                rh.eoglList_addObject(this);
                break;
            case ACT_SCXPIVOT:
                rh.rhApp.scXSpot = act.getParamExpression(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_SCYPIVOT:
                rh.rhApp.scYSpot = act.getParamExpression(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_SCLIANGLE:
                scAngleAnim = new CRunScreenZoomAnimLinear(rh.rhApp.scAngle, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCLISCALE:
                scScaleAnim = new CRunScreenZoomAnimLinear(rh.rhApp.scScale, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCLIXSCALE:
                scScaleXAnim = new CRunScreenZoomAnimLinear(rh.rhApp.scScaleX, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_SCLIYSCALE:
                scScaleYAnim = new CRunScreenZoomAnimLinear(rh.rhApp.scScaleY, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1));
                break;
            case ACT_LAANGLE:
                // Each layer action resolves its layer by name first, so a misspelled name makes
                // the action do nothing rather than fail.
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.angle = act.getParamExpFloat(rh, 1);
                    // The layer's transformation is recomputed here with the screen state, so the
                    // change shows even before the end-of-loop update.
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LASCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.scale = act.getParamExpFloat(rh, 1);
                    l.scaleX = l.scale;
                    l.scaleY = l.scale;
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LAXSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.scaleX = act.getParamExpFloat(rh, 1);
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LAYSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.scaleY = act.getParamExpFloat(rh, 1);
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LASMANGLE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    // The animator starts from the layer's current angle, and a.layer has to be
                    // set before adding, since handleRunObject() writes its values through that
                    // field.
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimSmooth(l.angle, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laAngleAnim.add(a);
                }
                break;
            case ACT_LASMSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimSmooth(l.scale, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laScaleAnim.add(a);
                }
                break;
            case ACT_LASMXSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimSmooth(l.scaleX, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laScaleXAnim.add(a);
                }
                break;
            case ACT_LASMYSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimSmooth(l.scaleY, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laScaleYAnim.add(a);
                }
                break;
            case ACT_LAELANGLE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimElastic(l.angle, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2), act.getParamExpression(rh, 3));
                    a.layer = l;
                    laAngleAnim.add(a);
                }
                break;
            case ACT_LAELSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimElastic(l.scale, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2), act.getParamExpression(rh, 3));
                    a.layer = l;
                    laScaleAnim.add(a);
                }
                break;
            case ACT_LAELXSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimElastic(l.scaleX, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2), act.getParamExpression(rh, 3));
                    a.layer = l;
                    laScaleXAnim.add(a);
                }
                break;
            case ACT_LAELYSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimElastic(l.scaleY, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2), act.getParamExpression(rh, 3));
                    a.layer = l;
                    laScaleYAnim.add(a);
                }
                break;
            case ACT_LAPIVOT:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    poi = act.getParamPosition(rh, 1);
                    l.xSpot = poi.x;
                    l.ySpot = poi.y;
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LAXPIVOT:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.xSpot = act.getParamExpression(rh, 1);
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LAYPIVOT:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.ySpot = act.getParamExpression(rh, 1);
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LALIANGLE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimLinear(l.angle, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laAngleAnim.add(a);
                }
                break;
            case ACT_LALISCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimLinear(l.scale, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laScaleAnim.add(a);
                }
                break;
            case ACT_LALIXSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimLinear(l.scaleX, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laScaleXAnim.add(a);
                }
                break;
            case ACT_LALIYSCALE:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimLinear(l.scaleY, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2));
                    a.layer = l;
                    laScaleYAnim.add(a);
                }
                break;
            case ACT_SCDEST:
                poi = act.getParamPosition(rh, 0);
                rh.rhApp.scXDest = poi.x;
                rh.rhApp.scYDest = poi.y;
                rh.eoglList_addObject(this);
                break;
            case ACT_SCXDEST:
                rh.rhApp.scXDest = act.getParamExpression(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_SCYDEST:
                rh.rhApp.scYDest = act.getParamExpression(rh, 0);
                rh.eoglList_addObject(this);
                break;
            case ACT_LADEST:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    poi = act.getParamPosition(rh, 1);
                    l.xDest = poi.x;
                    l.yDest = poi.y;
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LAXDEST:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.xDest = act.getParamExpression(rh, 1);
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_LAYDEST:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    l.yDest = act.getParamExpression(rh, 1);
                    l.calculateTransformation(rh.rhApp);
                }
                break;
            case ACT_SCSHAKEX:
                // Screen shakes start from the current destination point, and handleRunObject()
                // writes each shaken value back to that destination while they run.
                scShakeXAnim = new CRunScreenZoomAnimShake(rh.rhApp.scXDest, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1), act.getParamExpression(rh, 2));
                break;
            case ACT_SCSHAKEY:
                scShakeYAnim = new CRunScreenZoomAnimShake(rh.rhApp.scYDest, act.getParamExpFloat(rh, 0), act.getParamExpression(rh, 1), act.getParamExpression(rh, 2));
                break;
            case ACT_LASHAKEX:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    // Layer shakes likewise start from the layer's destination, and their integer
                    // parameters sit one slot higher because of the layer name.
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimShake(l.xDest, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2), act.getParamExpression(rh, 3));
                    a.layer = l;
                    laShakeXAnim.add(a);
                }
                break;
            case ACT_LASHAKEY:
                l = getLayer(act.getParamExpString(rh, 0));
                if (l != null)
                {
                    CRunScreenZoomAnim a = new CRunScreenZoomAnimShake(l.yDest, act.getParamExpFloat(rh, 1), act.getParamExpression(rh, 2), act.getParamExpression(rh, 3));
                    a.layer = l;
                    laShakeYAnim.add(a);
                }
                break;
        }
    }

    @Override
    public CValue expression(int num)
    {
        // Starts at 0, so an unknown id or a layer name with no match returns 0; float values are
        // returned as doubles and pixel positions as ints.
        CValue ret = new CValue(0);
        switch (num)
        {
            case EXP_SCANGLE:
                ret.forceDouble(rh.rhApp.scAngle);
                break;
            case EXP_SCXSCALE:
                ret.forceDouble(rh.rhApp.scScaleX);
                break;
            case EXP_SCYSCALE:
                ret.forceDouble(rh.rhApp.scScaleY);
                break;
            case EXP_SCXPIVOT:
                ret.forceInt(rh.rhApp.scXSpot);
                break;
            case EXP_SCYPIVOT:
                ret.forceInt(rh.rhApp.scYSpot);
                break;
            case EXP_SCSCALE:
                ret.forceDouble(rh.rhApp.scScale);
                break;
            case EXP_SCXDEST:
                ret.forceInt(rh.rhApp.scXDest);
                break;
            case EXP_SCYDEST:
                ret.forceInt(rh.rhApp.scYDest);
                break;
            case EXP_LAANGLE:
                // The layer name is read as this expression's one parameter, and it is read only
                // in the layer cases.
                CLayer l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceDouble(l.angle);
                break;
            case EXP_LAXSCALE:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceDouble(l.scaleX);
                break;
            case EXP_LAYSCALE:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceDouble(l.scaleY);
                break;
            case EXP_LAXPIVOT:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceInt(l.xSpot);
                break;
            case EXP_LAYPIVOT:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceInt(l.ySpot);
                break;
            case EXP_LASCALE:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceDouble(l.scale);
                break;
            case EXP_LAXDEST:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceInt(l.xDest);
                break;
            case EXP_LAYDEST:
                l = getLayer(ho.getExpParam().getString());
                if (l != null)
                    ret.forceInt(l.yDest);
                break;
        }
        return ret;
    }

    private void updateTransformLayers()
    {
        // Walks the whole layers array, skipping null slots, and passes rh.rhApp so that a
        // screen-only change still reaches each layer's transformation.
        for (CLayer l: rh.rhFrame.layers)
            if (l != null)
                l.calculateTransformation(rh.rhApp);
    }

    @Override
    public int getNumberOfConditions()
    {
        // Reports six conditions, ids 0 to 5.
        return CND_LAST;
    }
}
