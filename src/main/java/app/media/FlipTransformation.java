/*
 * A Glide bitmap transformation that mirrors a bitmap on either axis and then rotates it by the
 * given angle. The three settings are folded into one string key, which serves as equals, hashCode
 * and the disk cache key, so Glide caches each combination as a separate result.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class FlipTransformation extends BitmapTransformation
{
 public final float rotation;
 public final boolean flipHorizontal;
 public final boolean flipVertical;

 public final String key;
 public final byte[] keyBytes;

 public FlipTransformation(float rotation, boolean flipHorizontal,
  boolean flipVertical)
 {
  this.rotation       = rotation;
  this.flipHorizontal = flipHorizontal;
  this.flipVertical   = flipVertical;
  // For example, a horizontal flip with a 90 degree turn gives the key "true_false_90.0".
  key                 = flipHorizontal + "_" + flipVertical + "_" + rotation;
  keyBytes            = key.getBytes(StandardCharsets.UTF_8);
 }

 @Override public final void updateDiskCacheKey(MessageDigest digest)
 {
  digest.update(keyBytes);
 }

 @Override
 public final Bitmap transform(BitmapPool pool,
  Bitmap toTransform, int outWidth,
  int outHeight)
 {

  Matrix matrix = new Matrix();

  float scaleX = flipHorizontal ? -1 : 1;
  float scaleY = flipVertical ? -1 : 1;

  // Mirror first, then rotate
  matrix.preScale(scaleX, scaleY);
  matrix.postRotate(rotation);
  // outWidth and outHeight are not used. The result is sized to the source's bounds after the
  // matrix is applied, so a 90 degree turn swaps width and height; filtering is on.
  return Bitmap
   .createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);

 }

 @Override public boolean equals(Object o)
 {
  return o instanceof FlipTransformation
   && key.equals(((FlipTransformation) o).key);
 }

 @Override public int hashCode()
 {
  return key.hashCode();
 }
}
