// Stand-in for the engine's runtime: an action of an extension, holding the parameters the host
// evaluated for it, in order (Number for expressions, String, CPositionInfo for positions).
package Actions;

import Params.CPositionInfo;

import RunLoop.CRun;

public class CActExtension
{
    public Object[] params;

    public CActExtension(Object... params)
    {
        this.params = params;
    }

    public float getParamExpFloat(CRun rh, int num)
    {
        return ((Number)params[num]).floatValue();
    }

    public int getParamExpression(CRun rh, int num)
    {
        return ((Number)params[num]).intValue();
    }

    public String getParamExpString(CRun rh, int num)
    {
        return (String)params[num];
    }

    public CPositionInfo getParamPosition(CRun rh, int num)
    {
        return (CPositionInfo)params[num];
    }
}
