/*
 * Static helpers that each install an Android colour-matrix filter on the given ImageView and
 * return that same view, so calls can be chained. Android applies a 4 x 5 matrix row by row to
 * 0–255 channel values, in the order red, green, blue, alpha, and clamps each result to 0–255.
 * setColorFilter replaces any earlier filter, so the last call wins and resetFilter restores the
 * unfiltered look. The class holds no state; only applyGrayscaleTint goes through the private
 * matrix builder, and every other method passes a literal float array.
 */
package talvelin;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageFilters
{

  // Desaturates the image, then scales the blue channel down to 80%
  private static ColorMatrix buildGrayscaleMatrix()
  {
    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0);
    ColorMatrix tint = new ColorMatrix();
    tint.setScale(1, 1, 0.8f, 1);
    // postConcat applies the tint after desaturation, so blue is scaled on the grey result: white
    // (255,255,255) becomes (255,255,204), which gives greys a yellowish cast. With the order
    // reversed, the blue scale would feed into the grey weights and all three channels would stay
    // equal.
    cm.postConcat(tint);
    return cm;
  }


  /**
   * Every colour row uses the same weights 0.213, 0.715 and 0.072, which sum to 1, so each channel
   * becomes one weighted brightness and white stays 255. Alpha passes through, and unlike
   * applyGrayscaleTint, blue is not reduced.
   */
  public static ImageView applyGrayscale(ImageView imageView)
  {
    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
        0.213f, 0.715f, 0.072f, 0f, 0f,
        0.213f, 0.715f, 0.072f, 0f, 0f,
        0.213f, 0.715f, 0.072f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f
    });
    imageView.setColorFilter(filter);
    return imageView;
  }


    /**
     * Colour rows darken by fixed offsets, while the alpha row becomes 255 minus the weighted
     * brightness, so bright pixels turn transparent. White gives colour (195,195,165) with alpha
     * 0, and black clamps to (0,0,0) with alpha 255.
     */
    public static ImageView applyInvertedLuma(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1,0,0,0,-60,
            0,1,0,0,-60,
            0,0,1,0,-90,
            -0.213f,-0.715f, -0.072f,0,255
        });


        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Adds 90 to blue and sets alpha to the weighted brightness plus 255. The brightness is never
     * negative, so alpha clamps to 255 and every pixel comes out opaque: (100,100,100) gives
     * (100,100,190,255).
     */
    public static ImageView applyLightTone(ImageView imageView)
    {
         ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1,0,0,0,0,
            0,1,0,0,0,
            0,0,1,0,90,
            0.213f,0.715f, 0.072f,0,255
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Like the tone methods below it, this only scales each channel, with no offsets, and results
     * above 255 clamp: red 200 becomes 275 here and then 255.
     */
    public static ImageView applyWarmTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.375f,0,0,0,0,
            0,1.390625f,0,0,0,
            0,0,1.1640625f,0,0,
            0,0,0,1.6796875f,0
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Red is raised most: a grey of 100 becomes about 152 red, 120 green and 102 blue. The alpha
     * scale above 1 keeps opaque pixels at 255 but makes translucent ones more opaque.
     */
    public static ImageView applyGoldTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.5234375f,0,0,0,0,
            0,1.203125f,0,0,0,
            0,0,1.015625f,0,0,
            0,0,0,1.28125f,0
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    public static ImageView applyVividTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.0390625f,0,0,0,0,
            0,1.3671875f,0,0,0,
            0,0,1.5f,0,0,
            0,0,0,1.4921875f,0
        });


        imageView.setColorFilter(filter);
        return imageView;
    }

    public static ImageView applyPinkTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.5625f,0,0,0,0,
            0,1.565625f,0,0,0,
            0,0,1f,0,0,
            0,0,0,1.5234375f,0
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * The alpha scale is below 1, so even fully opaque pixels become translucent: 255 × 0.8046875
     * is about 205.
     */
    public static ImageView applyBlueTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            0.9609375f,0,0,0,0,
            0,1.6171875f,0,0,0,
            0,0,1.40625f,0,0,
            0,0,0,0.8046875f,0
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    public static ImageView applyCoolTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            0.7109375f,0,0,0,0,
            0,1.34375f,0,0,0,
            0,0,1.35625f,0,0,
            0,0,0,1.9921875f,0
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

  /**
   * Unlike applyGrayscale, output blue is 80% of the grey value, so tones are not neutral.
   */
  public static ImageView applyGrayscaleTint(ImageView imageView)
  {
    ColorMatrix cm = buildGrayscaleMatrix();

    imageView.setColorFilter(new ColorMatrixColorFilter(cm));
    return imageView;
  }

    public static ImageView applyRedTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.0703125f,0,0,0,0,
            0,1.25f,0,0,0,
            0,0,1.140625f,0,0,
            0,0,0,1.4140625f,0

        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Shares its colour rows with applyAquaTone. The two differ only in the alpha scale, which
     * lowers opacity here and raises it there.
     */
    public static ImageView applyGreenTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{

            1.1953125f,0,0,0,0,
            0,0.671875f,0,0,0,
            0,0,0.3984375f,0,0,
            0,0,0,0.7265625f,0

        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    public static ImageView applyAquaTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.1953125f,0,0,0,0,
            0,0.671875f,0,0,0,
            0,0,0.3984375f,0,0,
            0,0,0,1.8671875f,0
        });

        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Each channel maps x to 3.2x − 280.5, which keeps mid-grey 127.5 fixed (3.2 × 127.5 = 408,
     * minus 280.5) and pushes other values away from it. 100 becomes 39.5, and 170 becomes 263.5,
     * which clamps to 255.
     */
    public static ImageView applyHighContrast(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            3.2f, 0, 0, 0, -280.5f,
            0, 3.2f, 0, 0, -280.5f,
            0, 0, 3.2f, 0, -280.5f,
            0, 0, 0, 1.00f, 0
        });
        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Same 127.5 pivot with a gentler slope, x to 1.5x − 63.75: 100 becomes 86.25 and 200 becomes
     * 236.25.
     */
    public static ImageView applyContrast(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.50f, 0, 0, 0, -63.75f,
            0, 1.50f, 0, 0, -63.75f,
            0, 0, 1.50f, 0, -63.75f,
            0, 0, 0, 1.00f, 0
        });
        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Doubles colour with no offset, so any channel of 128 or more clamps to 255. It also halves
     * alpha, so an opaque image draws at 127.5.
     */
    public static ImageView applyBrighten(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            2.00f, 0, 0, 0, 0,
            0, 2.00f, 0, 0, 0,
            0, 0, 2.00f, 0, 0,
            0, 0, 0, 0.50f, 0
        });
        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Example: a channel of 100 becomes 2 × 100 − 25.5 = 174.5. Unlike applyBrighten, alpha is
     * left unchanged.
     */
    public static ImageView applyBrightenContrast(ImageView imageView)
    {
        // A colour matrix is 4 x 5: the darkening offset, a tenth of full scale, is each colour
        // row's fifth value.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            2.00f, 0, 0, 0, -25.5f,
            0, 2.00f, 0, 0, -25.5f,
            0, 0, 2.00f, 0, -25.5f,
            0, 0, 0,     1, 0
        });
        imageView.setColorFilter(filter);
        return imageView;
    }

    /**
     * Same colour rows as applyInvertedLuma but with an identity alpha row: grey 100 becomes
     * (40,40,10), and any channel at or below its offset clamps to 0.
     */
    public static ImageView applyDarkenTone(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1,0,0,0,-60,
            0,1,0,0,-60,
            0,0,1,0,-90,
            0,0,0,1,0
        });


        imageView.setColorFilter(filter);
        return imageView;
    }


    /**
     * Identity matrix, so every channel passes through unchanged, replacing whatever filter was
     * set before.
     */
    public static ImageView resetFilter(ImageView imageView)
    {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1,0,0,0,0,
            0,1,0,0,0,
            0,0,1,0,0,
            0,0,0,1,0
        });


        imageView.setColorFilter(filter);
        return imageView;
    }
}
