package unnamed;

public class TurnIndicator extends ro3 {
    public final static sb0 outerPaint = AuthorColors.a.c().b(),
            innerPaint = AuthorColors.a.h().b(),
            dotPaint = AuthorColors.a.m().b();
    public final static sb0 transparent = sb0.i;
    public final float radius;

    public final SpinnerRing topRing;
    public final SpinnerRing leftRing;
    public final SpinnerRing bottomRing;
    public bp6 renderer;

    public TurnIndicator(float radius) {
        this(0.0f, 0.0f, radius);
    }

    public static sb0 getTransparent() {
        return transparent;
    }

    @Override
    public void G(ov batch, float parentAlpha) {
        super.G(batch, parentAlpha);
    }

    /**
     * The same onComplete goes to all three rings. Only leftRing gets -360, so it turns the
     * opposite way to the other two.
     */
    public void startAnimation(xk7 onComplete) {
        rk7.Y(topRing, 4, 2.5f)
                .W(360.f)
                .x(10000, 0)
                .C(onComplete);

        rk7.Y(leftRing, 4, 2.5f)
                .W(-360.f)
                .x(10000, 0)
                .C(onComplete);

        rk7.Y(bottomRing, 4, 2.5f)
                .W(360.f)
                .x(10000, 0)
                .C(onComplete);
    }

    public void resetAnimation(xk7 onComplete) {

    }

    public void setColor(sb0 color) {
        topRing.getPaint().j(color);
        leftRing.getPaint().j(color);
        bottomRing.getPaint().j(color);
    }

    public void setColors(sb0 top, sb0 left, sb0 bottom) {
        topRing.getPaint().j(top);
        leftRing.getPaint().j(left);
        bottomRing.getPaint().j(bottom);
    }

    public class SpinnerRing extends d5 {
        public final sb0 paint;
        public final float ringRadius;

        /**
         * size is the diameter, and the box starts ringRadius below x and y. For ringRadius 10 at
         * x 5, it is 20 wide and starts at -5.
         */
        public SpinnerRing(sb0 paint, float x, float y, float radius, float angle) {
            this.paint = paint;
            this.ringRadius = radius;
            float size = ringRadius * 2f;
            o0(x - ringRadius, y - ringRadius, size, size);
            t0(ringRadius, ringRadius);
            A0(angle);
        }

        public sb0 getPaint() {
            return paint;
        }

        @Override
        public void G(ov batch, float parentAlpha) {
            super.G(batch, parentAlpha);
            TurnIndicator.this.renderer.I(batch.u());
            TurnIndicator.this.renderer.E(batch.x());
            // Adds back the ringRadius that the constructor subtracted from x and y.
            TurnIndicator.this.renderer.L(
                    a0() + ringRadius,
                    c0() + ringRadius,
                    0.0f
            );
            TurnIndicator.this.renderer.D(
                    0.0F,
                    0.0F,
                    1.0f,
                    T()
            );
            batch.a();

            // With parentAlpha 0 nothing is drawn, but batch.a() and batch.G() still run as a
            // pair.
            if (parentAlpha != 0.0f) {
                drawProgress(parentAlpha);
            }

            batch.G();
        }

        public final void drawProgress(float progress) {
            // Overwrites this ring's paint value on every draw, so it keeps the last parentAlpha
            // passed in.
            this.paint.d = progress;

            // The order is paint, transparent, paint. For ringRadius 10 the three radii are 10,
            // 9.5 and 8.
            TurnIndicator.this.renderer.h(bp6.a.Filled);
            TurnIndicator.this.renderer.B(this.paint);
            TurnIndicator.this.renderer.n(
                    0.0F,
                    0.0F,
                    ringRadius,
                    6
            );
            TurnIndicator.this.renderer.B(TurnIndicator.getTransparent());
            TurnIndicator.this.renderer.n(
                    0.0F,
                    0.0F,
                    ringRadius * (1 - 0.05F),
                    6
            );
            
            TurnIndicator.this.renderer.B(this.paint);
            TurnIndicator.this.renderer.n(
                    0.0F,
                    0.0F,
                    ringRadius * 0.8F,
                    6
            );
            TurnIndicator.this.renderer.a();
        }
    }

    public TurnIndicator(float x, float y, float radius) {
        this.radius = radius;
        // Every ring's G reads renderer, so it must be set before any ring is drawn.
        renderer = new bp6();
        // Offsets and radii all scale with radius. At radius 100 the top ring is 31.2 at (-18.4,
        // 19.2), the left ring 24 at (25.6, -13.6), and the bottom ring 16 at (-10.4, -33.6).
        topRing = new SpinnerRing(
                outerPaint.b(),
                radius * -0.184f,
                radius * 0.192f,
                radius * 0.312f,
                0.0f);

        leftRing = new SpinnerRing(
                innerPaint.b(),
                radius * 0.256f,
                radius * -0.136f,
                radius * 0.24f,
                90.0f);

        bottomRing = new SpinnerRing(
                dotPaint.b(),
                radius * -0.104f,
                radius * -0.336f,
                radius * 0.16f,
                0.0f);

        P0(topRing);
        P0(leftRing);
        P0(bottomRing);
        o0(x, y, radius, radius);
    }
}
