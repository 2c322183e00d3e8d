package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 父类选项的强类型包装：每个方法都返回本类型，便于链式调用
 */
public final class ImageLoadOptions extends ajg implements Cloneable {

    // 以下覆盖父类方法，转发到返回本类型的对应方法

    @Override @v
    public ajg A() {
        // This forwards to a method that calls super.A(). If that method called A() without super,
        // it would dispatch back here and recurse until the stack overflows. The same holds for
        // every forwarding override below.
        return applyCenterInside();
    }

    @Override @v
    public ajg B() {
        return applyCropVariant();
    }

    @Override @v
    public ajg C() {
        return applyCenterCrop();
    }

    @Override @v
    public ajg D() {
        return copyCircleCrop();
    }

    @Override @v
    public ajg E() {
        return copyCenterInside();
    }

    @Override @v
    public ajg F() {
        return copyFitCenter();
    }

    @Override @v
    public ajg G() {
        return copyOptionsOverride();
    }

    @Override @v
    public ajg H() {
        return copyOptionsFinal();
    }

    @Override @v
    public ajg b(@ap ajg options) {
        return applyOptions(options);
    }

    @Override @v
    public ajg b(@aq Resources.Theme theme) {
        return setTheme(theme);
    }

    @Override @v
    public ajg b(@ap abu[] transformations) {
        return setTransformations(transformations);
    }

    @Override @v
    public ajg c(@ac(a=0.0,b=1.0) float value) {
        return setFloatFinal(value);
    }

    @Override @v
    public ajg c(int width, int height) {
        return setSize(width, height);
    }

    @Override @v
    public ajg c(@aj(a=0L) long value) {
        return setLongValue(value);
    }

    @Override @v
    public ajg c(@ap aao placeholder) {
        return setPlaceholder(placeholder);
    }

    @Override @v
    public ajg c(@ap abi strategy) {
        return setStrategy(strategy);
    }

    @Override @v
    public ajg c(@ap abo listener) {
        return setListener(listener);
    }

    @Override @v
    public ajg c(@ap abq option, @ap Object val) {
        return setOption(option, val);
    }

    @Override @v
    public ajg c(@ap act animation) {
        return setAnimation(animation);
    }

    @Override @v
    public ajg c(@ap agk selector) {
        return setSelector(selector);
    }

    @Override @v
    public ajg c(@ap Bitmap.CompressFormat format) {
        return setFormat(format);
    }

    @Override @v
    public ajg c(@ap Class classs) {
        return setResourceClass(classs);
    }

    @Override @v
    public ajg c(@ap Class classs, @ap abu transformation) {
        return setTransformationForClass(classs, transformation);
    }

    @Override @v
    public Object clone() throws CloneNotSupportedException {
        // clone goes through the same copy path as H(). A clone therefore carries whatever H()
        // copies, and its runtime type must be this class for the cast in copyOptionsFinal to
        // hold.
        return copyOptionsFinal();
    }

    @Override @v
    public ajg d(@ap abu transformation) {
        return addTransformation(transformation);
    }

    @Override @v
    public ajg d(@ap Class classs, @ap abu transformation) {
        return transformForClass(classs, transformation);
    }

    @Override @v
    public ajg e(@ap abu transformation) {
        return setTransformation(transformation);
    }

    @Override @v
    public ajg f(@aq Drawable drawable) {
        return setErrorDrawable(drawable);
    }

    @Override @v
    public ajg f(boolean flag) {
        return setAnimateBoolean(flag);
    }

    @Override @v
    public ajg g(@aq Drawable drawable) {
        return setPlaceholderDrawable(drawable);
    }

    @Override @v
    public ajg g(boolean flag) {
        return setCropBoolean(flag);
    }

    @Override @v
    public ajg h(@aq Drawable drawable) {
        return setFallbackDrawable(drawable);
    }

    @Override @v
    public ajg h(boolean flag) {
        return setFitBoolean(flag);
    }

    @Override @v
    public ajg i(boolean flag) {
        return setBooleanFinal(flag);
    }

    /**
     * The annotation limits the value to zero or more. Negative values fall outside the declared
     * range.
     */
    @Override @v
    public ajg l(@aj(a=0L) int value) {
        return setDurationFinal(value);
    }

    /**
     * The annotation declares a range of 0 to 100 inclusive, for example 85. Values outside it
     * break the declared contract.
     */
    @Override @v
    public ajg m(@aj(a=0L,b=100L) int value) {
        return setQualityFinal(value);
    }

    @Override @v
    public ajg n(int value) {
        return setSizeOverride(value);
    }

    @Override @v
    public ajg o(@ab int resourceId) {
        return setErrorRes(resourceId);
    }

    @Override @v
    public ajg p(@ab int resourceId) {
        return setPlaceholderRes(resourceId);
    }

    @Override @v
    public ajg q(@ab int resourceId) {
        return setFallbackRes(resourceId);
    }

    @Override
    public ajg u() {
        return setTransformBase();
    }

    @Override
    public ajg v() {
        return setCenterCropBase();
    }

    @Override @v
    public ajg w() {
        return applyNoTransform();
    }

    @Override @v
    public ajg x() {
        return applyNoAnimation();
    }

    @Override @v
    public ajg y() {
        return applyCircleCrop();
    }

    @Override @v
    public ajg z() {
        return setNoTransformBase();
    }

    //////other

    @v
    public static ImageLoadOptions ofFloat(@ac(a=0.0,b=1.0)float value) {
        // Each of these factory methods starts from a fresh instance and applies exactly one
        // setting. Instances returned by different calls share no state through these methods.
        return new ImageLoadOptions().setFloatFinal(value);
    }

    @v
    public static ImageLoadOptions ofAnimation(@ap act animation) {
        return new ImageLoadOptions().setAnimation(animation);
    }

    @v
    public static ImageLoadOptions ofSizeOverride(@aj(a=0L) int size) {
        return new ImageLoadOptions().setSizeOverride(size);
    }

    @v
    public static ImageLoadOptions ofPlaceholder(@ap aao val) {
        return new ImageLoadOptions().setPlaceholder(val);
    }

    @v
    public static ImageLoadOptions ofFallbackDrawable(@aq Drawable val) {
        return new ImageLoadOptions().setFallbackDrawable(val);
    }

    @v
    public static ImageLoadOptions ofFallbackRes(@ab int fallbackResId) {
        return new ImageLoadOptions().setFallbackRes(fallbackResId);
    }

    @v
    public static ImageLoadOptions ofErrorDrawable(@aq Drawable errorImage) {
        return new ImageLoadOptions().setErrorDrawable(errorImage);
    }

    @v
    public static ImageLoadOptions ofErrorRes(@ab int resourceId) {
        return new ImageLoadOptions().setErrorRes(resourceId);
    }

    @v
    public static ImageLoadOptions ofBoolean(boolean skipMemoryCache) {
        return new ImageLoadOptions().setAnimateBoolean(skipMemoryCache);
    }

    @v
    public static ImageLoadOptions ofSize(@aj(a=0L) int width, @aj(a=0L) int height) {
        return new ImageLoadOptions().setSize(width, height);
    }

    @v
    public static ImageLoadOptions ofListener(@ap abo listener) {
        return new ImageLoadOptions().setListener(listener);
    }

    /**
     * 懒加载的共享实例
     */
    @v
    public static ImageLoadOptions centerCropOptions() {
        // The null check only guards the first creation. The order of the two calls decides the
        // stored state: the crop step runs first, then setTransformBase runs on its result.
        if(cachedCenterCrop == null)
            cachedCenterCrop = new ImageLoadOptions().applyCenterCrop().setTransformBase();
        return cachedCenterCrop;
    }

    private static ImageLoadOptions cachedCenterCrop;

    /**
     * This is shared and created once, like centerCropOptions, with the centre-inside step applied
     * before setTransformBase.
     */
    @v
    public static ImageLoadOptions centerInsideOptions() {
        if(cachedCenterInside == null)
            cachedCenterInside = new ImageLoadOptions().applyCenterInside().setTransformBase();
        return cachedCenterInside;
    }

    private static ImageLoadOptions cachedCenterInside;

    @v
    public static ImageLoadOptions fitCenterOptions() {
        // This is shared and created once. It builds from copyCenterInside, the method that
        // forwards to E(), and then calls setTransformBase.
        if(cachedFitCenter == null)
            cachedFitCenter = new ImageLoadOptions().copyCenterInside().setTransformBase();
        return cachedFitCenter;
    }

    private static ImageLoadOptions cachedFitCenter;


    @v
    public static ImageLoadOptions circleCropOptions() {
        // This is shared and created once, with the circle-crop step applied before
        // setTransformBase.
        if(cachedCircleCrop == null)
            cachedCircleCrop = new ImageLoadOptions().applyCircleCrop().setTransformBase();
        return cachedCircleCrop;
    }

    private static ImageLoadOptions cachedCircleCrop;

    @v
    public static ImageLoadOptions ofTransformation(@ap abu<Bitmap> trans) {
        return new ImageLoadOptions().setTransformation(trans);
    }


    @v
    public static ImageLoadOptions noAnimationOptions() {
        // This is shared and created once, with the no-animation step applied before
        // setTransformBase.
        if(cachedNoAnimation == null)
            cachedNoAnimation = new ImageLoadOptions().applyNoAnimation().setTransformBase();
        return cachedNoAnimation;
    }

    private static ImageLoadOptions cachedNoAnimation;

    @v
    public static ImageLoadOptions noTransformOptions() {
        // This is shared and created once, with the no-transform step applied before
        // setTransformBase.
        if(cachedNoTransform == null)
            cachedNoTransform = new ImageLoadOptions().applyNoTransform().setTransformBase();
        return cachedNoTransform;
    }

    private static ImageLoadOptions cachedNoTransform;

    @v
    public static <T> ImageLoadOptions ofOption(@ap abq<T> option, @ap T value) {
        return new ImageLoadOptions().setOption(option,value);
    }

    @v
    public static ImageLoadOptions ofResourceClass(@ap Class<?> classs) {
        return new ImageLoadOptions().setResourceClass(classs);
    }

    @v
    public static ImageLoadOptions ofStrategy(@ap abi strategy) {
        return new ImageLoadOptions().setStrategy(strategy);
    }

    @v
    public static ImageLoadOptions ofSelector(@ap agk selector) {
        return new ImageLoadOptions().setSelector(selector);
    }

    @v
    public static ImageLoadOptions ofLong(@aj(a=0L) long value) {
        return new ImageLoadOptions().setLongValue(value);
    }

    @v
    public static ImageLoadOptions ofDuration(@aj(a=0L) int id) {
        return new ImageLoadOptions().setDurationFinal(id);
    }


    /**
     * The quality must lie between 0 and 100 inclusive.
     */
    @v
    public static ImageLoadOptions ofQuality(@aj(a=0L,b=100L) int quality) {
        return new ImageLoadOptions().setQualityFinal(quality);
    }

    @v
    public static ImageLoadOptions ofFormat(@ap Bitmap.CompressFormat format) {
        return new ImageLoadOptions().setFormat(format);
    }




    /////////////////Final Override Common Method////////////////////////////////////////////////////////

    @v
    public final ImageLoadOptions setQualityFinal(@aj(a = 0, b = 100)  int quality) {
        // Every cast in this section assumes the parent returns an object whose runtime type is
        // this class. If a parent method returned a different type, the cast would throw
        // ClassCastException.
        return (ImageLoadOptions) super.m(quality);
    }

    @v
    public final ImageLoadOptions setDurationFinal(@aj(a=0L) int id) {
        return (ImageLoadOptions) super.l(id);
    }

    @SafeVarargs
    @v
    public final ImageLoadOptions setTransformations(@ap abu<Bitmap>... transformations) {
        return (ImageLoadOptions) super.b(transformations);
    }

    @v
    public final ImageLoadOptions copyCircleCrop() {
        return (ImageLoadOptions) super.D();
    }

    @v
    public final ImageLoadOptions copyCenterInside() {
        return (ImageLoadOptions) super.E();
    }

    @v
    public final ImageLoadOptions copyFitCenter() {
        return (ImageLoadOptions) super.F();
    }

    @v
    public final ImageLoadOptions copyOptionsOverride() {
        return (ImageLoadOptions) super.G();
    }

    @v
    public final ImageLoadOptions copyOptionsFinal() {
        return (ImageLoadOptions) super.H();
    }

    @v
    public final ImageLoadOptions applyCenterCrop() {
        return (ImageLoadOptions) super.C();
    }

    @v
    public final ImageLoadOptions applyCropVariant() {
        return (ImageLoadOptions)super.B();
    }

    @v
    public final ImageLoadOptions applyCenterInside() {
        return (ImageLoadOptions)super.A();
    }

    @v
    public final ImageLoadOptions setNoTransformBase() {
        return (ImageLoadOptions) super.z();
    }

    @v
    public final ImageLoadOptions applyCircleCrop() {
        return (ImageLoadOptions) super.y();
    }

    @v
    public final ImageLoadOptions applyNoAnimation() {
        return (ImageLoadOptions) super.x();
    }

    @v
    public final ImageLoadOptions applyNoTransform() {
        return (ImageLoadOptions) super.w();
    }

    public final ImageLoadOptions setCenterCropBase() {
        return (ImageLoadOptions) super.v();
    }

    public final ImageLoadOptions setTransformBase() {
        return (ImageLoadOptions) super.u();
    }

    @v
    public final ImageLoadOptions setFloatFinal(@ac(a=0.0,b=1.0) float val) {
        // The annotation declares the accepted range as 0.0 to 1.0.
        return (ImageLoadOptions) super.c(val);
    }

    @v
    public final ImageLoadOptions setFitBoolean(boolean fit) {
        return (ImageLoadOptions) super.h(fit);
    }

    @v
    public final ImageLoadOptions setCropBoolean(boolean crop) {
        return (ImageLoadOptions) super.g(crop);
    }

    @v
    public final ImageLoadOptions setBooleanFinal(boolean flag) {
        return (ImageLoadOptions) super.i(flag);
    }

    @v
    public final ImageLoadOptions setPlaceholder(@ap aao placeholder) {
        return (ImageLoadOptions) super.c(placeholder);
    }

    @v
    public final ImageLoadOptions setAnimation(@ap act animation) {
        return (ImageLoadOptions) super.c(animation);
    }

    @v
    public final ImageLoadOptions setFallbackDrawable(@aq Drawable drawable) {
        return (ImageLoadOptions) super.h(drawable);
    }

    @v
    public final ImageLoadOptions setFallbackRes(@ab int fallbackResId) {
        return (ImageLoadOptions) super.q(fallbackResId);
    }

    @v
    public final ImageLoadOptions setPlaceholderDrawable(@aq Drawable errorImage) {
        return (ImageLoadOptions) super.g(errorImage);
    }

    @v
    public final ImageLoadOptions setPlaceholderRes(@ab int resourceId) {
        return (ImageLoadOptions) super.p(resourceId);
    }

    @v
    public final ImageLoadOptions setErrorDrawable(@aq Drawable errorImage) {
        return (ImageLoadOptions) super.f(errorImage);
    }

    @v
    public final ImageLoadOptions setErrorRes(@ab int resourceId) {
        return (ImageLoadOptions) super.o(resourceId);
    }

    @v
    public final ImageLoadOptions setAnimateBoolean(boolean oriDontAnimate) {
        return (ImageLoadOptions) super.f(oriDontAnimate);
    }

    @v
    public final ImageLoadOptions setSize(int width, int height) {
        return (ImageLoadOptions) super.c(width, height);
    }

    @v
    public final ImageLoadOptions setTheme(@aq Resources.Theme theme) {
        return (ImageLoadOptions) super.b(theme);
    }

    @v
    public final ImageLoadOptions setSizeOverride(int size) {
        return (ImageLoadOptions) super.n(size);
    }

    @v
    public final ImageLoadOptions setListener(@ap abo listener) {
        return (ImageLoadOptions) super.c(listener);
    }

    @v
    public final <T> ImageLoadOptions transformForClass(@ap Class<T> classs, @ap abu<T> transformation) {
        return (ImageLoadOptions) super.d(classs,transformation);

    }

    @v
    public final <T> ImageLoadOptions setTransformationForClass(@ap Class<T> classs, @ap abu<T> transformation) {
        return (ImageLoadOptions) super.c(classs, transformation);
    }

    /**
     * This method routes to d(abu), whereas setTransformation routes to e(abu). Choose the one
     * that matches the parent operation you need.
     */
    @v
    public final ImageLoadOptions addTransformation(@ap abu<Bitmap> transformation) {
        return (ImageLoadOptions) super.d(transformation);
    }

    @v
    public final ImageLoadOptions setFormat(@ap Bitmap.CompressFormat fmt) {
        return (ImageLoadOptions) super.c(fmt);
    }

    @v
    public final ImageLoadOptions setResourceClass(@ap Class<?> classs) {
        return (ImageLoadOptions) super.c(classs);
    }

    @v
    public final ImageLoadOptions setStrategy(@ap abi strategy) {
        return (ImageLoadOptions) super.c(strategy);
    }

    @v
    public final ImageLoadOptions setSelector(@ap agk selector) {
        return (ImageLoadOptions) super.c(selector);
    }

    @v
    public final ImageLoadOptions setLongValue(@aj(a=0L) long value) {
        return (ImageLoadOptions) super.c(value);
    }

    @v
    public final <T> ImageLoadOptions setOption(@ap abq<T> option, @ap T val) {
        return (ImageLoadOptions) super.c(option,val);
    }

    @v
    public final ImageLoadOptions applyOptions(@ap ajg val) {
        return (ImageLoadOptions) super.b(val);
    }

    @v
    public final ImageLoadOptions setTransformation(@ap abu<Bitmap> transformation) {
        return (ImageLoadOptions) super.e(transformation);
    }

}
