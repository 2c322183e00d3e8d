/*
 * Wraps the image-loading library's RequestOptions so that every chainable call yields this
 * subclass rather than the parent type. Each parent method is overridden to forward to a final
 * method here, and that final method calls the parent's version through super and casts the result
 * back. The static of... factories start from a new instance and apply one setting through those
 * same final methods. The ...Options factories instead build one shared instance per setting on
 * first use and pass it through setTransformBase. Many final methods are named after something
 * other than the parent setting they change, so read the super call to learn what each one sets.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 父类选项的强类型包装：每个方法都返回本类型，便于链式调用
 */
public final class ImageLoadOptions extends RequestOptions implements Cloneable {

    // 以下覆盖父类方法，转发到返回本类型的对应方法

    @Override @CheckResult
    public RequestOptions centerInside() {
        // This forwards to a method that calls super.centerInside(). If that method called centerInside() without super,
        // it would dispatch back here and recurse until the stack overflows. The same holds for
        // every forwarding override below.
        return applyCenterInside();
    }

    /**
     * Each forwarding override must target the final method whose body calls the same parent
     * method; optionalCenterCrop goes to applyCropVariant, not to applyCenterCrop, which calls the
     * non-optional centerCrop.
     */
    @Override @CheckResult
    public RequestOptions optionalCenterCrop() {
        return applyCropVariant();
    }

    @Override @CheckResult
    public RequestOptions centerCrop() {
        return applyCenterCrop();
    }

    /**
     * Despite its copy prefix, copyCircleCrop only calls super.optionalCircleCrop; any copying
     * comes from the parent.
     */
    @Override @CheckResult
    public RequestOptions optionalCircleCrop() {
        return copyCircleCrop();
    }

    @Override @CheckResult
    public RequestOptions optionalCenterInside() {
        return copyCenterInside();
    }

    @Override @CheckResult
    public RequestOptions fitCenter() {
        return copyFitCenter();
    }

    /**
     * optionalFitCenter maps to copyOptionsOverride and so to super.optionalFitCenter, while
     * fitCenter above maps to copyFitCenter and the non-optional parent call.
     */
    @Override @CheckResult
    public RequestOptions optionalFitCenter() {
        return copyOptionsOverride();
    }

    @Override @CheckResult
    public RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // The merge runs on this instance, so the result is this class even when the argument is a
        // plain BaseRequestOptions of another type.
        return applyOptions(options);
    }

    @Override @CheckResult
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return setTheme(theme);
    }

    @Override @CheckResult
    public RequestOptions transforms(@NonNull Transformation[] transformations) {
        // The raw array from the parent signature is handed to the generic varargs
        // setTransformations, which passes it on to super.transforms.
        return setTransformations(transformations);
    }

    @Override @CheckResult
    public RequestOptions sizeMultiplier(@FloatRange(from=0.0,to=1.0) float value) {
        // The annotation declares 0.0 to 1.0 as the accepted range; a value of 0.5 asks for half
        // of the requested dimensions.
        return setFloatFinal(value);
    }

    @Override @CheckResult
    public RequestOptions override(int width, int height) {
        // Width and height reach super.override unchanged, so override(200, 100) and ofSize(200,
        // 100) set the same sizes, the latter on a new instance.
        return setSize(width, height);
    }

    @Override @CheckResult
    public RequestOptions frame(@IntRange(from=0L) long value) {
        return setLongValue(value);
    }

    /**
     * setPlaceholder calls super.priority, so this changes the load priority and never a
     * placeholder image.
     */
    @Override @CheckResult
    public RequestOptions priority(@NonNull Priority placeholder) {
        return setPlaceholder(placeholder);
    }

    @Override @CheckResult
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return setStrategy(strategy);
    }

    /**
     * setListener calls super.signature with the Key; no listener is registered.
     */
    @Override @CheckResult
    public RequestOptions signature(@NonNull Key listener) {
        return setListener(listener);
    }

    @Override @CheckResult
    public RequestOptions set(@NonNull Option option, @NonNull Object val) {
        // The value's type is not checked against the Option here; the generic factory ofOption
        // ties them together at compile time.
        return setOption(option, val);
    }

    @Override @CheckResult
    public RequestOptions format(@NonNull DecodeFormat animation) {
        // setAnimation calls super.format, so this selects a decode format, not an animation
        // setting.
        return setAnimation(animation);
    }

    @Override @CheckResult
    public RequestOptions downsample(@NonNull DownsampleStrategy selector) {
        return setSelector(selector);
    }

    @Override @CheckResult
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return setFormat(format);
    }

    @Override @CheckResult
    public RequestOptions decode(@NonNull Class classs) {
        return setResourceClass(classs);
    }

    @Override @CheckResult
    public RequestOptions transform(@NonNull Class classs, @NonNull Transformation transformation) {
        // The class-specific transform goes to setTransformationForClass and super.transform,
        // while the two-argument optionalTransform goes through transformForClass.
        return setTransformationForClass(classs, transformation);
    }

    @Override @CheckResult
    public RequestOptions clone() {
        // clone goes through copyOptionsFinal to the parent's clone(). A clone therefore carries whatever that
        // copies, and its runtime type must be this class for the cast in copyOptionsFinal to
        // hold.
        return copyOptionsFinal();
    }

    @Override @CheckResult
    public RequestOptions optionalTransform(@NonNull Transformation transformation) {
        return addTransformation(transformation);
    }

    @Override @CheckResult
    public RequestOptions optionalTransform(@NonNull Class classs, @NonNull Transformation transformation) {
        return transformForClass(classs, transformation);
    }

    @Override @CheckResult
    public RequestOptions transform(@NonNull Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override @CheckResult
    public RequestOptions error(@Nullable Drawable drawable) {
        // The Drawable and resource-id overloads of error, placeholder and fallback each reach a
        // different final method, so a change to one overload must be mirrored in the other.
        return setErrorDrawable(drawable);
    }

    @Override @CheckResult
    public RequestOptions skipMemoryCache(boolean flag) {
        // setAnimateBoolean calls super.skipMemoryCache, so the flag controls memory-cache use,
        // whatever its name says.
        return setAnimateBoolean(flag);
    }

    @Override @CheckResult
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return setPlaceholderDrawable(drawable);
    }

    @Override @CheckResult
    public RequestOptions useAnimationPool(boolean flag) {
        // setCropBoolean calls super.useAnimationPool; nothing about cropping is involved.
        return setCropBoolean(flag);
    }

    @Override @CheckResult
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return setFallbackDrawable(drawable);
    }

    @Override @CheckResult
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // setFitBoolean calls super.useUnlimitedSourceGeneratorsPool and has nothing to do with
        // fitting.
        return setFitBoolean(flag);
    }

    @Override @CheckResult
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        // setBooleanFinal calls super.onlyRetrieveFromCache with the same flag.
        return setBooleanFinal(flag);
    }

    @Override @CheckResult
    public RequestOptions timeout(@IntRange(from=0L) int value) {
        // The annotation allows 0 and up; the int reaches super.timeout unchanged.
        return setDurationFinal(value);
    }

    @Override @CheckResult
    public RequestOptions encodeQuality(@IntRange(from=0L,to=100L) int value) {
        return setQualityFinal(value);
    }

    @Override @CheckResult
    public RequestOptions override(int value) {
        // The parent's single-value override uses one number for both width and height, so
        // override(300) asks for 300 by 300.
        return setSizeOverride(value);
    }

    @Override @CheckResult
    public RequestOptions error(@DrawableRes int resourceId) {
        return setErrorRes(resourceId);
    }

    @Override @CheckResult
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        return setPlaceholderRes(resourceId);
    }

    @Override @CheckResult
    public RequestOptions fallback(@DrawableRes int resourceId) {
        return setFallbackRes(resourceId);
    }

    @Override
    public RequestOptions autoClone() {
        // Neither this nor lock carries @CheckResult, so calling either only for its effect raises
        // no lint warning.
        return setTransformBase();
    }

    @Override
    public RequestOptions lock() {
        // setCenterCropBase calls super.lock; its name has nothing to do with cropping.
        return setCenterCropBase();
    }

    @Override @CheckResult
    public RequestOptions dontTransform() {
        return applyNoTransform();
    }

    @Override @CheckResult
    public RequestOptions dontAnimate() {
        return applyNoAnimation();
    }

    @Override @CheckResult
    public RequestOptions circleCrop() {
        // circleCrop goes to applyCircleCrop and the non-optional parent call, while
        // optionalCircleCrop goes to copyCircleCrop.
        return applyCircleCrop();
    }

    @Override @CheckResult
    public RequestOptions disallowHardwareConfig() {
        // setNoTransformBase calls super.disallowHardwareConfig; it does not turn off
        // transformations.
        return setNoTransformBase();
    }

    //////other

    @CheckResult
    public static ImageLoadOptions ofFloat(@FloatRange(from=0.0,to=1.0)float value) {
        // Each of... factory starts from a new instance, so its result is never shared;
        // ofFloat(0.5f) gives a fresh object with a size multiplier of 0.5.
        return new ImageLoadOptions().setFloatFinal(value);
    }

    @CheckResult
    public static ImageLoadOptions ofAnimation(@NonNull DecodeFormat animation) {
        // The DecodeFormat reaches super.format through setAnimation.
        return new ImageLoadOptions().setAnimation(animation);
    }

    @CheckResult
    public static ImageLoadOptions ofSizeOverride(@IntRange(from=0L) int size) {
        // ofSizeOverride(300) runs super.override(300) on a fresh instance.
        return new ImageLoadOptions().setSizeOverride(size);
    }

    @CheckResult
    public static ImageLoadOptions ofPlaceholder(@NonNull Priority val) {
        // Despite the name, this sets the load priority through super.priority.
        return new ImageLoadOptions().setPlaceholder(val);
    }

    @CheckResult
    public static ImageLoadOptions ofFallbackDrawable(@Nullable Drawable val) {
        return new ImageLoadOptions().setFallbackDrawable(val);
    }

    @CheckResult
    public static ImageLoadOptions ofFallbackRes(@DrawableRes int fallbackResId) {
        return new ImageLoadOptions().setFallbackRes(fallbackResId);
    }

    @CheckResult
    public static ImageLoadOptions ofErrorDrawable(@Nullable Drawable errorImage) {
        return new ImageLoadOptions().setErrorDrawable(errorImage);
    }

    @CheckResult
    public static ImageLoadOptions ofErrorRes(@DrawableRes int resourceId) {
        return new ImageLoadOptions().setErrorRes(resourceId);
    }

    /**
     * The flag reaches super.skipMemoryCache, not any animation setting.
     */
    @CheckResult
    public static ImageLoadOptions ofBoolean(boolean skipMemoryCache) {
        return new ImageLoadOptions().setAnimateBoolean(skipMemoryCache);
    }

    @CheckResult
    public static ImageLoadOptions ofSize(@IntRange(from=0L) int width, @IntRange(from=0L) int height) {
        return new ImageLoadOptions().setSize(width, height);
    }

    @CheckResult
    public static ImageLoadOptions ofListener(@NonNull Key listener) {
        // The Key becomes the request signature through super.signature.
        return new ImageLoadOptions().setListener(listener);
    }

    /**
     * 懒加载的共享实例
     */
    @CheckResult
    public static ImageLoadOptions centerCropOptions() {
        // The shared instance is built on the first call with a center crop and then passed
        // through setTransformBase, and every later call returns that same object. In Glide,
        // autoClone makes a later option call on it act on a copy, so callers chaining from it do
        // not alter what other callers receive.
        if(cachedCenterCrop == null)
            cachedCenterCrop = new ImageLoadOptions().applyCenterCrop().setTransformBase();
        return cachedCenterCrop;
    }

    /**
     * Stays null until centerCropOptions first runs, then holds the shared instance for the rest
     * of the process.
     */
    private static ImageLoadOptions cachedCenterCrop;

    @CheckResult
    public static ImageLoadOptions centerInsideOptions() {
        if(cachedCenterInside == null)
            cachedCenterInside = new ImageLoadOptions().applyCenterInside().setTransformBase();
        // Built the same way as the center-crop instance, but with super.centerInside.
        return cachedCenterInside;
    }

    private static ImageLoadOptions cachedCenterInside;

    @CheckResult
    public static ImageLoadOptions fitCenterOptions() {
        // This is shared and created once. It builds from copyFitCenter, the method that
        // forwards to fitCenter(), and then calls setTransformBase.
        if(cachedFitCenter == null)
            cachedFitCenter = new ImageLoadOptions().copyFitCenter().setTransformBase();
        return cachedFitCenter;
    }

    /**
     * Null until fitCenterOptions first runs; afterwards every caller gets this object.
     */
    private static ImageLoadOptions cachedFitCenter;


    @CheckResult
    public static ImageLoadOptions circleCropOptions() {
        if(cachedCircleCrop == null)
            cachedCircleCrop = new ImageLoadOptions().applyCircleCrop().setTransformBase();
        // The circle-crop instance uses the non-optional applyCircleCrop, so it goes through the
        // same parent call as circleCrop.
        return cachedCircleCrop;
    }

    private static ImageLoadOptions cachedCircleCrop;

    @CheckResult
    public static ImageLoadOptions ofTransformation(@NonNull Transformation<Bitmap> trans) {
        // Uses setTransformation, which reaches super.transform, not the optional variant.
        return new ImageLoadOptions().setTransformation(trans);
    }


    @CheckResult
    public static ImageLoadOptions noAnimationOptions() {
        if(cachedNoAnimation == null)
            cachedNoAnimation = new ImageLoadOptions().applyNoAnimation().setTransformBase();
        // The shared no-animation instance goes through super.dontAnimate before setTransformBase.
        return cachedNoAnimation;
    }

    private static ImageLoadOptions cachedNoAnimation;

    @CheckResult
    public static ImageLoadOptions noTransformOptions() {
        if(cachedNoTransform == null)
            cachedNoTransform = new ImageLoadOptions().applyNoTransform().setTransformBase();
        // The shared no-transform instance goes through super.dontTransform before
        // setTransformBase.
        return cachedNoTransform;
    }

    private static ImageLoadOptions cachedNoTransform;

    @CheckResult
    public static <T> ImageLoadOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
        // The type parameter makes the compiler check that the value matches the Option's type.
        return new ImageLoadOptions().setOption(option,value);
    }

    @CheckResult
    public static ImageLoadOptions ofResourceClass(@NonNull Class<?> classs) {
        return new ImageLoadOptions().setResourceClass(classs);
    }

    @CheckResult
    public static ImageLoadOptions ofStrategy(@NonNull DiskCacheStrategy strategy) {
        return new ImageLoadOptions().setStrategy(strategy);
    }

    @CheckResult
    public static ImageLoadOptions ofSelector(@NonNull DownsampleStrategy selector) {
        return new ImageLoadOptions().setSelector(selector);
    }

    @CheckResult
    public static ImageLoadOptions ofLong(@IntRange(from=0L) long value) {
        // The long reaches super.frame through setLongValue.
        return new ImageLoadOptions().setLongValue(value);
    }

    @CheckResult
    public static ImageLoadOptions ofDuration(@IntRange(from=0L) int id) {
        // Although the parameter is called id, it reaches super.timeout as the timeout value.
        return new ImageLoadOptions().setDurationFinal(id);
    }


    @CheckResult
    public static ImageLoadOptions ofQuality(@IntRange(from=0L,to=100L) int quality) {
        // The 0 to 100 range is declared by the annotation; the value passes through
        // setQualityFinal to super.encodeQuality.
        return new ImageLoadOptions().setQualityFinal(quality);
    }

    @CheckResult
    public static ImageLoadOptions ofFormat(@NonNull Bitmap.CompressFormat format) {
        return new ImageLoadOptions().setFormat(format);
    }




    /////////////////Final Override Common Method////////////////////////////////////////////////////////

    @CheckResult
    public final ImageLoadOptions setQualityFinal(@IntRange(from=0,to=100)  int quality) {
        // Each final method below calls the parent through super, skipping the overrides above,
        // and casts the result. The cast holds as long as the parent returns this object or a copy
        // made by clone, whose runtime type is this class.
        return (ImageLoadOptions) super.encodeQuality(quality);
    }

    @CheckResult
    public final ImageLoadOptions setDurationFinal(@IntRange(from=0L) int timeout) {
        return (ImageLoadOptions) super.timeout(timeout);
    }

    @SafeVarargs
    @CheckResult
    public final ImageLoadOptions setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed here only because the method is final; Java rejects it on
        // overridable instance methods.
        return (ImageLoadOptions) super.transforms(transformations);
    }

    @CheckResult
    public final ImageLoadOptions copyCircleCrop() {
        return (ImageLoadOptions) super.optionalCircleCrop();
    }

    @CheckResult
    public final ImageLoadOptions copyCenterInside() {
        return (ImageLoadOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final ImageLoadOptions copyFitCenter() {
        return (ImageLoadOptions) super.fitCenter();
    }

    @CheckResult
    public final ImageLoadOptions copyOptionsOverride() {
        return (ImageLoadOptions) super.optionalFitCenter();
    }

    @CheckResult
    public final ImageLoadOptions copyOptionsFinal() {
        // This is the only path to the parent's clone, and the clone override depends on it.
        return (ImageLoadOptions) super.clone();
    }

    @CheckResult
    public final ImageLoadOptions applyCenterCrop() {
        return (ImageLoadOptions) super.centerCrop();
    }

    @CheckResult
    public final ImageLoadOptions applyCropVariant() {
        // Calls the optional center-crop variant, unlike applyCenterCrop above.
        return (ImageLoadOptions)super.optionalCenterCrop();
    }

    @CheckResult
    public final ImageLoadOptions applyCenterInside() {
        return (ImageLoadOptions)super.centerInside();
    }

    @CheckResult
    public final ImageLoadOptions setNoTransformBase() {
        // Despite its name, this calls super.disallowHardwareConfig.
        return (ImageLoadOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    public final ImageLoadOptions applyCircleCrop() {
        return (ImageLoadOptions) super.circleCrop();
    }

    @CheckResult
    public final ImageLoadOptions applyNoAnimation() {
        return (ImageLoadOptions) super.dontAnimate();
    }

    @CheckResult
    public final ImageLoadOptions applyNoTransform() {
        return (ImageLoadOptions) super.dontTransform();
    }

    public final ImageLoadOptions setCenterCropBase() {
        // Calls super.lock and, like setTransformBase, returns without @CheckResult.
        return (ImageLoadOptions) super.lock();
    }

    public final ImageLoadOptions setTransformBase() {
        // Every shared ...Options factory ends with this call to super.autoClone.
        return (ImageLoadOptions) super.autoClone();
    }

    @CheckResult
    public final ImageLoadOptions setFloatFinal(@FloatRange(from=0.0,to=1.0) float val) {
        // Reaches super.sizeMultiplier; for example, 0.25 asks for a quarter of the requested
        // dimensions.
        return (ImageLoadOptions) super.sizeMultiplier(val);
    }

    @CheckResult
    public final ImageLoadOptions setFitBoolean(boolean fit) {
        // Passes the flag to super.useUnlimitedSourceGeneratorsPool.
        return (ImageLoadOptions) super.useUnlimitedSourceGeneratorsPool(fit);
    }

    @CheckResult
    public final ImageLoadOptions setCropBoolean(boolean crop) {
        // Passes the flag to super.useAnimationPool.
        return (ImageLoadOptions) super.useAnimationPool(crop);
    }

    @CheckResult
    public final ImageLoadOptions setBooleanFinal(boolean flag) {
        return (ImageLoadOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    public final ImageLoadOptions setPlaceholder(@NonNull Priority priority) {
        // Sets the priority; no placeholder is touched.
        return (ImageLoadOptions) super.priority(priority);
    }

    @CheckResult
    public final ImageLoadOptions setAnimation(@NonNull DecodeFormat format) {
        // Sets the decode format through super.format.
        return (ImageLoadOptions) super.format(format);
    }

    @CheckResult
    public final ImageLoadOptions setFallbackDrawable(@Nullable Drawable drawable) {
        return (ImageLoadOptions) super.fallback(drawable);
    }

    @CheckResult
    public final ImageLoadOptions setFallbackRes(@DrawableRes int fallbackResId) {
        return (ImageLoadOptions) super.fallback(fallbackResId);
    }

    @CheckResult
    public final ImageLoadOptions setPlaceholderDrawable(@Nullable Drawable drawable) {
        return (ImageLoadOptions) super.placeholder(drawable);
    }

    @CheckResult
    public final ImageLoadOptions setPlaceholderRes(@DrawableRes int resourceId) {
        return (ImageLoadOptions) super.placeholder(resourceId);
    }

    @CheckResult
    public final ImageLoadOptions setErrorDrawable(@Nullable Drawable errorImage) {
        return (ImageLoadOptions) super.error(errorImage);
    }

    @CheckResult
    public final ImageLoadOptions setErrorRes(@DrawableRes int resourceId) {
        return (ImageLoadOptions) super.error(resourceId);
    }

    @CheckResult
    public final ImageLoadOptions setAnimateBoolean(boolean oriDontAnimate) {
        // The parameter name aside, this passes the flag to super.skipMemoryCache.
        return (ImageLoadOptions) super.skipMemoryCache(oriDontAnimate);
    }

    @CheckResult
    public final ImageLoadOptions setSize(int width, int height) {
        return (ImageLoadOptions) super.override(width, height);
    }

    @CheckResult
    public final ImageLoadOptions setTheme(@Nullable Resources.Theme theme) {
        return (ImageLoadOptions) super.theme(theme);
    }

    @CheckResult
    public final ImageLoadOptions setSizeOverride(int size) {
        // One int becomes both the width and the height in the parent's override.
        return (ImageLoadOptions) super.override(size);
    }

    @CheckResult
    public final ImageLoadOptions setListener(@NonNull Key signature) {
        // Sets the request signature to the given Key.
        return (ImageLoadOptions) super.signature(signature);
    }

    @CheckResult
    public final <T> ImageLoadOptions transformForClass(@NonNull Class<T> classs, @NonNull Transformation<T> transformation) {
        // Reaches the parent's optionalTransform for the given class, while
        // setTransformationForClass reaches transform.
        return (ImageLoadOptions) super.optionalTransform(classs,transformation);

    }

    @CheckResult
    public final <T> ImageLoadOptions setTransformationForClass(@NonNull Class<T> classs, @NonNull Transformation<T> transformation) {
        return (ImageLoadOptions) super.transform(classs, transformation);
    }

    /**
     * This method routes to optionalTransform, whereas setTransformation routes to transform. Choose the one
     * that matches the parent operation you need.
     */
    @CheckResult
    public final ImageLoadOptions addTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (ImageLoadOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    public final ImageLoadOptions setFormat(@NonNull Bitmap.CompressFormat fmt) {
        return (ImageLoadOptions) super.encodeFormat(fmt);
    }

    @CheckResult
    public final ImageLoadOptions setResourceClass(@NonNull Class<?> classs) {
        // Sets the resource class to decode through super.decode.
        return (ImageLoadOptions) super.decode(classs);
    }

    @CheckResult
    public final ImageLoadOptions setStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageLoadOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    public final ImageLoadOptions setSelector(@NonNull DownsampleStrategy selector) {
        return (ImageLoadOptions) super.downsample(selector);
    }

    @CheckResult
    public final ImageLoadOptions setLongValue(@IntRange(from=0L) long value) {
        // Passes the long, 0 or more by annotation, to super.frame.
        return (ImageLoadOptions) super.frame(value);
    }

    @CheckResult
    public final <T> ImageLoadOptions setOption(@NonNull Option<T> option, @NonNull T val) {
        // Typed counterpart of the raw set override; the Option and value go to super.set
        // unchanged.
        return (ImageLoadOptions) super.set(option,val);
    }

    @CheckResult
    public final ImageLoadOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this one through super.apply.
        return (ImageLoadOptions) super.apply(options);
    }

    @CheckResult
    public final ImageLoadOptions setTransformation(@NonNull Transformation<Bitmap> transformation) {
        // Applies a required Bitmap transformation through super.transform; addTransformation
        // covers the optional case.
        return (ImageLoadOptions) super.transform(transformation);
    }

}
