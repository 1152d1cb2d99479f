// Stand-in for the outside common SDK's image loader (com.tds.common.widgets.image.TdsImage): fetches the
// image at a URL on the io pool, rounds its corners when asked and sets it on the view on the main thread; a
// failed fetch leaves the view as it was.
package com.tds.common.widgets.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.UIUtils;

import java.io.InputStream;
import java.net.URL;

public final class TdsImage {

    private final Context context;
    private String url;
    private float cornerDp;

    private TdsImage(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TdsImage get(Context context) {
        return new TdsImage(context);
    }

    public TdsImage load(String url) {
        this.url = url;
        return this;
    }

    public TdsImage roundCornerDp(float cornerDp) {
        this.cornerDp = cornerDp;
        return this;
    }

    public void into(final ImageView view) {
        final String source = url;
        final int radius = UIUtils.dp2px(context, cornerDp);
        Schedulers.io().execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap shown = radius > 0 ? round(bitmap, radius) : bitmap;
            view.post(() -> view.setImageBitmap(shown));
        });
    }

    private static Bitmap round(Bitmap bitmap, float radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
