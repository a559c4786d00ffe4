package Extensions;

/** Moves from start to end at a constant speed. */
public class CRunScreenZoomAnimLinear extends CRunScreenZoomAnim
{
    public CRunScreenZoomAnimLinear(float start, float end, int duration)
    {
        super(start, end, duration);
    }

    @Override
    protected float curve(float t)
    {
        return start + (end - start) * t;
    }
}
