// Stand-in for the engine's runtime: the creation information of an object (passed, not read).
package RunLoop;

public class CCreateObjectInfo
{
}
