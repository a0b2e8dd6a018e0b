// Replacement for ExplosionField (tyrantgit, not served): an overlay over an activity's content in
// which a view explodes: the view shrinks away and pieces of its picture fly out and fade.
package tyrantgit.explosionfield;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {
    private static final int GRID = 12;
    private static final long DURATION = 1000;

    private final List<Particle[]> explosions = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        int[] own = new int[2];
        getLocationOnScreen(own);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        bounds.offsetTo(at[0] - own[0], at[1] - own[1]);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            start(particles(bitmap, bounds));
            bitmap.recycle();
        }
        // Unlike the library's explode, no shake of the view comes before this shrink and fade.
        view.animate().setDuration(150).scaleX(0f).scaleY(0f).alpha(0f)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
    }

    private Particle[] particles(Bitmap bitmap, Rect bounds) {
        Particle[] out = new Particle[GRID * GRID];
        float cellW = bounds.width() / (float) GRID;
        float cellH = bounds.height() / (float) GRID;
        float speed = Math.max(bounds.width(), bounds.height());
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                Particle p = new Particle();
                p.color = bitmap.getPixel(Math.min(bitmap.getWidth() - 1, (int) ((j + 0.5f) * bitmap.getWidth() / GRID)),
                        Math.min(bitmap.getHeight() - 1, (int) ((i + 0.5f) * bitmap.getHeight() / GRID)));
                p.x = bounds.left + j * cellW;
                p.y = bounds.top + i * cellH;
                p.size = Math.max(2f, Math.min(cellW, cellH));
                p.vx = (random.nextFloat() - 0.5f) * 2f * speed;
                p.vy = (random.nextFloat() - 0.8f) * 2f * speed;
                out[i * GRID + j] = p;
            }
        }
        return out;
    }

    private void start(Particle[] particles) {
        explosions.add(particles);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            for (Particle p : particles) {
                p.t = t;
            }
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                explosions.remove(particles);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle[] particles : explosions) {
            for (Particle p : particles) {
                float seconds = p.t * DURATION / 1000f;
                float x = p.x + p.vx * seconds;
                float y = p.y + p.vy * seconds + 0.5f * p.size * 400f * seconds * seconds;
                paint.setColor(p.color);
                paint.setAlpha((int) (255 * (1f - p.t)) * Color.alpha(p.color) / 255);
                canvas.drawRect(x, y, x + p.size, y + p.size, paint);
            }
        }
    }

    private static final class Particle {
        int color;
        float x;
        float y;
        float size;
        float vx;
        float vy;
        float t;
    }
}
