// Stand-in for the engine's runtime: the base class of an extension object, with do-nothing
// defaults for what CRunScreenZoom overrides. The real runtime is not part of this project.
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;

import Services.CBinaryFile;

public abstract class CRunExtension
{
    public CExtension ho;
    public CRun rh;

    public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
    {
        return false;
    }

    public void destroyRunObject(boolean bFast)
    {
    }

    public int handleRunObject()
    {
        return 0;
    }

    public void onEndOfGameLoop()
    {
    }

    public boolean condition(int num, CCndExtension cnd)
    {
        return false;
    }

    public void action(int num, CActExtension act)
    {
    }

    public CValue expression(int num)
    {
        return new CValue(0);
    }

    public int getNumberOfConditions()
    {
        return 0;
    }
}
