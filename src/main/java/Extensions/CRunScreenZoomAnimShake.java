package Extensions;

/** Moves back and forth about start by up to an amplitude, a number of times, and ends on start. */
public class CRunScreenZoomAnimShake extends CRunScreenZoomAnim
{
    private float amplitude;
    private int shakes;

    public CRunScreenZoomAnimShake(float start, float amplitude, int duration, int shakes)
    {
        super(start, start, duration);
        this.amplitude = amplitude;
        this.shakes = shakes;
    }

    @Override
    protected float curve(float t)
    {
        return start + amplitude * (float)Math.sin(2 * Math.PI * shakes * t);
    }
}
