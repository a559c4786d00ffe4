// Stand-in for the engine's runtime: a value handed to or returned by an expression, an Integer,
// a Double or a String.
package Expressions;

public class CValue
{
    public Object value;

    public CValue(int value)
    {
        this.value = value;
    }

    public CValue(String value)
    {
        this.value = value;
    }

    public void forceInt(int value)
    {
        this.value = value;
    }

    public void forceDouble(double value)
    {
        this.value = value;
    }

    public String getString()
    {
        return (String)value;
    }

    public double getDouble()
    {
        return ((Number)value).doubleValue();
    }
}
