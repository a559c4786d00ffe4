/*
 * Checks the frame stepping shared by all animator kinds and the shape of each kind's curve,
 * calling animate() directly with no runtime.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CRunScreenZoomAnimTest
{
    @Test
    public void everyKindEndsOnItsExactFinalValueOnTheLastFrame()
    {
        CRunScreenZoomAnim[] anims = {
            new CRunScreenZoomAnimLinear(0.1f, 0.7f, 5),
            new CRunScreenZoomAnimSmooth(0.1f, 0.7f, 5),
            new CRunScreenZoomAnimElastic(0.1f, 0.7f, 5, 2),
            new CRunScreenZoomAnimShake(0.1f, 0.7f, 5, 3),
        };
        // Shake ends on its start of 0.1, because its second argument is an amplitude rather than
        // an end.
        float[] last = { 0.7f, 0.7f, 0.7f, 0.1f };
        for (int k = 0; k < anims.length; k++)
        {
            // Four calls of a five-frame animator keep the frame below the duration, so none
            // completes.
            for (int i = 0; i < 4; i++)
            {
                anims[k].animate();
                assertFalse(anims[k].completed);
            }
            assertEquals(last[k], anims[k].animate(), 0f);
            assertTrue(anims[k].completed);
        }
    }

    @Test
    public void aDurationOfZeroEndsOnTheFirstCall()
    {
        // The first call makes frame 1, which is at least 0, so end is returned before any
        // division by the zero duration.
        CRunScreenZoomAnim a = new CRunScreenZoomAnimSmooth(1, 3, 0);
        assertEquals(3f, a.animate(), 0f);
        assertTrue(a.completed);
    }

    @Test
    public void linearIsHalfwayAtHalfTimeAndSmoothStartsSlower()
    {
        CRunScreenZoomAnim linear = new CRunScreenZoomAnimLinear(10, 30, 10);
        CRunScreenZoomAnim smooth = new CRunScreenZoomAnimSmooth(10, 30, 10);
        // For t below 0.5, t*t*(3-2t) is less than t; at t = 0.1, linear gives 12 and smooth gives
        // about 10.56.
        for (int i = 0; i < 3; i++)
        {
            float l = linear.animate();
            float s = smooth.animate();
            assertTrue(s > 10 && s < l);
        }
        linear.animate();
        // This fifth call gives t = 0.5, so linear is 10 + 20 * 0.5 = 20.
        assertEquals(20f, linear.animate(), 1e-5f);
    }

    @Test
    public void elasticPassesBeyondEnd()
    {
        CRunScreenZoomAnim a = new CRunScreenZoomAnimElastic(0, 100, 30, 2);
        float max = 0;
        while (!a.completed)
            max = Math.max(max, a.animate());
        // A cosine with 2.5 half-waves crosses end on the way, so some frame exceeds 100.
        assertTrue(max > 100);
    }

    @Test
    public void shakeMovesBothWaysAboutStartWithinTheAmplitude()
    {
        CRunScreenZoomAnim a = new CRunScreenZoomAnimShake(50, 8, 20, 2);
        float min = 50, max = 50;
        while (!a.completed)
        {
            float v = a.animate();
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // Shake values stay within start ± amplitude, 42 to 58, and two sine periods go both above
        // and below 50.
        assertTrue(min < 50 && min >= 42);
        assertTrue(max > 50 && max <= 58);
    }
}
