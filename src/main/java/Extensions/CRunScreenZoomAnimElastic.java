package Extensions;

/** Reaches end by swinging past it and back a number of times, each swing smaller. */
public class CRunScreenZoomAnimElastic extends CRunScreenZoomAnim
{
    private int swings;

    public CRunScreenZoomAnimElastic(float start, float end, int duration, int swings)
    {
        super(start, end, duration);
        this.swings = swings;
    }

    @Override
    protected float curve(float t)
    {
        // The cosine crosses 0, passing end, swings times before t reaches 1; the factor (1 - t)
        // makes each swing smaller and settles the value on end.
        return end + (start - end) * (1 - t) * (float)Math.cos(Math.PI * (swings + 0.5) * t);
    }
}
