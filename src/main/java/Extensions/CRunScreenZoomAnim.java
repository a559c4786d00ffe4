package Extensions;

import Frame.CLayer;

/**
 * Steps a value from start to end over a number of frames, one frame per call to animate(). Each
 * kind gives only its curve; on the frame that reaches the duration, animate() returns exactly
 * end and sets completed.
 */
public abstract class CRunScreenZoomAnim
{
    public boolean completed = false;
    /** The layer the value belongs to; null for a screen animator. */
    public CLayer layer = null;
    protected float start;
    protected float end;
    private int duration;
    private int frame = 0;

    public CRunScreenZoomAnim(float start, float end, int duration)
    {
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    public float animate()
    {
        frame++;
        if (frame >= duration)
        {
            completed = true;
            return end;
        }
        return curve((float)frame / duration);
    }

    /** The value at t, the part of the duration gone, between 0 and 1. */
    protected abstract float curve(float t);
}
