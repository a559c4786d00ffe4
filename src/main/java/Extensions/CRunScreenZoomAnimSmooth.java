package Extensions;

/** Moves from start to end, easing in and out: slow at both ends. */
public class CRunScreenZoomAnimSmooth extends CRunScreenZoomAnim
{
    public CRunScreenZoomAnimSmooth(float start, float end, int duration)
    {
        super(start, end, duration);
    }

    @Override
    protected float curve(float t)
    {
        return start + (end - start) * t * t * (3 - 2 * t);
    }
}
