/*
 * Holds the point table that WTauNafMultiplier caches per point under "bc_wtnaf"; it is null until
 * set.
 */
package elroro.crypto.wtnaf;

public class WTauNafPreCompInfo implements PreCompInfo
{
    public Point.F2m[] preComp = null;

    public Point.F2m[] getPreComp()
    {
        return preComp;
    }

    public void setPreComp(Point.F2m[] preComp)
    {
        this.preComp = preComp;
    }
}
