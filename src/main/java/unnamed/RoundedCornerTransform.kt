/*
 * A Glide transformation that rounds bitmap corners; the radius is converted from dp to pixels
 * once, at construction, so 8 dp at density 2.0 gives 16 px.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds a bitmap's corners by radiusDp. */
class RoundedCornerTransform(context: Context, radiusDp: Int) : BitmapTransformation() {
    private val radius = (radiusDp * context.resources.displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    /**
     * The cache key, equals and hashCode all use the pixel radius, so transforms with equal radii
     * share cached results and different radii never do.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornerTransform$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornerTransform && other.radius == radius

    override fun hashCode() = radius
}
