package elroro.crypto.wtnaf;

import java.math.BigInteger;

public class WTauNafMultiplier extends AbstractECMultiplier
{
    /**
     * Multiplies a {@link Point.F2m <code>Point.F2m</code>} by an element
     * <code>&lambda;</code> of <code><b>Z</b>[&tau;]</code> using the <i>w</i>-TNAF
     * method.
     * @param p The F2m point to multiply.
     * @param u The <i>w</i>-TNAF expansion of the element <code>&lambda;</code> of
     * <code><b>Z</b>[&tau;]</code>.
     * @return <code>&lambda; * p</code>
     */
    public static Point.F2m multiplyWTauNaf(final Point.F2m p, byte[] u)
    {
        Curve.F2m curve = (Curve.F2m)p.getCurve();
        final byte a = curve.getA().toBigInteger().byteValue();

        Point.F2m[] pu;
        // The table is cached on the curve per point under the key "bc_wtnaf". An existing entry
        // is returned as is, so the table is built once per point.
        WTauNafPreCompInfo wTauNafPreCompInfo = (WTauNafPreCompInfo)curve.getPreCompute(p,
            "bc_wtnaf", new PreCompCallback()
            {
                @Override
                public PreCompInfo apply(PreCompInfo existing)
                {
                    if (existing instanceof WTauNafPreCompInfo)
                    {
                        return existing;
                    }

                    WTauNafPreCompInfo result = new WTauNafPreCompInfo();
                    result.setPreComp(Tnaf.computePreComp(p, a));
                    return result;
                }
            });

        pu = wTauNafPreCompInfo.getPreComp();

        // Negated points are rebuilt on every call rather than cached with the positive table.
        Point.F2m[] puNeg = new Point.F2m[pu.length];
        for (int i = 0; i < pu.length; ++i)
        {
            puNeg[i] = (Point.F2m)pu[i].negate();
        }

        Point.F2m result = (Point.F2m)p.getCurve().getInfinity();

        int tauCount = 0;
        // Digits are read from the last index down to 0. tauCount holds the tau steps owed since
        // the last nonzero digit, so a run of zeros becomes one tauPow call.
        for (int i = u.length - 1; i >= 0; --i)
        {
            ++tauCount;
            byte ui = u[i];
            if (ui != 0)
            {
                result = (Point.F2m)result.tauPow(tauCount).add(
                    ui > 0 ? pu[ui >>> 1] : puNeg[(-ui) >>> 1]);
                tauCount = 0;
            }
        }

        // Trailing zero digits still owe their tau steps after the loop ends.
        return tauCount > 0 ? result.tauPow(tauCount) : result;
    }

    /** 
     * Multiplies a {@link Point.F2m <code>Point.F2m</code>} by a scalar
     * using the <i>w</i>-TNAF method.
     * @param p The Point to multiply.
     * @param k The scalar.
     * @return <code>k * p</code>
     */
    @Override
    public Point multiply(Point p, BigInteger k)
    {
        if (!(p instanceof Point.F2m))
        {
            throw new IllegalArgumentException("Only ECPoint.AbstractF2m can be " +
                    "used in WTauNafMultiplier");
        }
        
        Point.F2m q = (Point.F2m)p;
        Curve.F2m curve = (Curve.F2m)q.getCurve();

        final int m = curve.getFieldSize();
        final byte a = curve.getA().toBigInteger().byteValue();
        final byte mu = Tnaf.getMu(a);

        BigInteger[] s = curve.getSi();

        ZTauElement rho = Tnaf.partModReduction(k, m, a, s, mu, (byte)10);

        return multiplyTauNaf(q, rho, a, mu);
    }

    /**
     * Multiplies a {@link Point.F2m <code>Point.F2m</code>}
     * by an element <code>&lambda;</code> of <code><b>Z</b>[&tau;]</code>
     * using the <i>w</i>-TNAF method with width 4.
     * @param p The F2m point to multiply.
     * @param lambda The element <code>&lambda;</code> of
     * <code><b>Z</b>[&tau;]</code>.
     * @return <code>&lambda; * p</code>
     */
    public final Point.F2m multiplyTauNaf(Point.F2m p, ZTauElement lambda, byte a, byte mu)
    {
        ZTauElement[] alphaTnaf = (a == 0) ? Tnaf.ALPHA_0_ARRAY : Tnaf.ALPHA_1_ARRAY;
        BigInteger manis = Tnaf.getTwoPowerMu(mu, 4);
        
        // The width is 4, and 16 is 2 to the power of that width.
        byte[] u = Tnaf.roundTauNaf(mu, lambda, (byte) 4,  BigInteger.valueOf(16), manis, alphaTnaf);
        
        return multiplyWTauNaf(p, u);
    }
}
