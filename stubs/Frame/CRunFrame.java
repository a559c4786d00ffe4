// Stand-in for the engine's runtime: the running frame and its layers.
package Frame;

public class CRunFrame
{
    /** May hold null slots past nLayers. */
    public CLayer[] layers;
    public int nLayers;

    public CRunFrame(CLayer[] layers, int nLayers)
    {
        this.layers = layers;
        this.nLayers = nLayers;
    }
}
