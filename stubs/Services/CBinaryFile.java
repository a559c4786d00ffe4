// Stand-in for the engine's runtime: a reader over an object's setup record, little-endian.
package Services;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CBinaryFile
{
    private ByteBuffer data;

    public CBinaryFile(byte[] bytes)
    {
        data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void skipBytes(int n)
    {
        data.position(data.position() + n);
    }

    public float readFloat()
    {
        return data.getFloat();
    }

    public int readInt()
    {
        return data.getInt();
    }
}
