// Stand-in for the engine's runtime: a condition of an extension, holding the parameters the host
// evaluated for it, in order.
package Conditions;

import RunLoop.CRun;

public class CCndExtension
{
    public Object[] params;

    public CCndExtension(Object... params)
    {
        this.params = params;
    }

    public String getParamExpString(CRun rh, int num)
    {
        return (String)params[num];
    }
}
