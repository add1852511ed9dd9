/*
 * Draws a Button as a rounded face layered over a darker strip, and shifts both on touch so the
 * button looks pressed in. Colours, radius and shadow height start from resource defaults, then
 * XML attributes override them. updateBackground turns these fields into a normal and a pressed
 * LayerDrawable via buildLayerDrawable and sets padding, and each setter calls it again. onTouch
 * only swaps between those prebuilt drawables and paddings, which are first built in
 * onFinishInflate.
 */
package com.Lanvitra.EmojiLockScreen.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.Lanvitra.EmojiLockScreen.R;

public class FButton extends Button implements View.OnTouchListener {

    /**
     * Base padding from XML, kept apart because each setPadding call below adds shadowHeight to
     * these values and overwrites the view's own padding.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int cornerRadius;

    public Drawable pressedBackground;
    public Drawable normalBackground;

    public int buttonColor;
    public int shadowColor;
    public int shadowHeight;

    /**
     * Set once a shadow colour comes from XML or setShadowColor. While false, updateBackground
     * replaces shadowColor with a colour derived from buttonColor.
     */
    public boolean shadowColorSet = false;
    public boolean shadowEnabled = true;

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadDefaults();

        readAttributes(context, attrs);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadDefaults();

        readAttributes(context, attrs);
        setOnTouchListener(this);
    }

    /**
     * Reads no attributes, so the padding fields stay 0 and only the resource defaults apply.
     */
    public FButton(Context context) {
        super(context);

        loadDefaults();

        setOnTouchListener(this);
    }


    public final void loadDefaults() {
        shadowEnabled = true;

        Resources res = getResources();
        if (res != null) {
            buttonColor = res.getColor(R.color.fbutton_default_color);
            shadowColor = res.getColor(R.color.fbutton_default_shadow_color);
            shadowHeight = res.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
            cornerRadius = res.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
        }
    }

    @SuppressLint("ResourceAsColor")
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FButton);

        if (typedArray != null) {
            // attribute indices within the FButton styleable
            for (int i = 0; i < typedArray.getIndexCount(); ++i) {
                // getIndexCount and getIndex cover only attributes actually present in the XML, so
                // anything absent keeps its loadDefaults value.
                int attr = typedArray.getIndex(i);

                if (attr == R.styleable.FButton_shadowEnabled) {
                    shadowEnabled = typedArray.getBoolean(attr, true);
                } else if (attr == R.styleable.FButton_buttonColor) {
                    buttonColor = typedArray.getColor(attr, R.color.fbutton_default_color);
                } else if (attr == R.styleable.FButton_shadowColor) {
                    shadowColor = typedArray.getColor(attr, R.color.fbutton_default_shadow_color);
                    shadowColorSet = true;
                } else if (attr == R.styleable.FButton_shadowHeight) {
                    shadowHeight = typedArray.getDimensionPixelSize(attr, R.dimen.fbutton_default_shadow_height);
                } else if (attr == R.styleable.FButton_cornerRadius) {
                    cornerRadius = typedArray.getDimensionPixelSize(attr, R.dimen.fbutton_default_conner_radius);
                }
            }

            typedArray.recycle();

            // Indices 0 and 1 follow the order of the array passed in; a padding not given in XML
            // reads as 0.
            typedArray = context.obtainStyledAttributes(attrs,
                    new int[] {
                            android.R.attr.paddingLeft,
                            android.R.attr.paddingRight
                    });

            if (typedArray != null) {
                paddingLeft = typedArray.getDimensionPixelSize(0, 0);
                paddingRight = typedArray.getDimensionPixelSize(1, 0);
                typedArray.recycle();

                typedArray = context.obtainStyledAttributes(attrs,
                        new int[] {
                                android.R.attr.paddingTop,
                                android.R.attr.paddingBottom
                        });

                if (typedArray != null) {
                    paddingTop = typedArray.getDimensionPixelSize(0, 0);
                    paddingBottom = typedArray.getDimensionPixelSize(1, 0);
                    typedArray.recycle();
                }
            }
        }
    }

    /**
     * A null drawable is ignored, so a touch before the first updateBackground leaves the current
     * background unchanged. setBackground exists from API 16; older versions use
     * setBackgroundDrawable.
     */
    public final void applyBackground(Drawable background) {
        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Layer 0 is the bottomColor shadow, and layer 1 is the topColor face drawn over it, inset
     * shadowHeight from the bottom. For a 48 px button with shadowHeight 4, the face covers 0–44
     * and the shadow shows in 44–48. When topColor is TRANSPARENT (0), the shadow layer is instead
     * inset 4 from the top and fills 4–48, so the surface appears to sink by 4 px.
     */
    public final LayerDrawable buildLayerDrawable(int radius, int topColor, int bottomColor) {
        // Eight values give an x and a y radius for each of the four corners, all equal here.
        float[] outRadius = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

        ShapeDrawable top = new ShapeDrawable(new RoundRectShape(outRadius, null, null));
        top.getPaint().setColor(topColor);

        ShapeDrawable bottom = new ShapeDrawable(new RoundRectShape(outRadius, null, null));
        bottom.getPaint().setColor(bottomColor);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { bottom, top });

        if (shadowEnabled && topColor != 0) {
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        } else {
            layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
        }

        layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);

        return layerDrawable;
    }

    public void updateBackground() {
        int radius = cornerRadius;

        // The derived shadow is the button colour with its HSV value scaled by 0.8 and its alpha
        // kept, e.g. value 1.0 becomes 0.8. It is used only when no shadow colour was set.
        int alpha = Color.alpha(buttonColor);
        float hsv[] = new float[3];
        Color.colorToHSV(buttonColor, hsv);
        hsv[2] *= 0.8f;
        if (!shadowColorSet) shadowColor = Color.HSVToColor(alpha, hsv);

        // When disabled, saturation is quartered (0.8 becomes 0.2) and that colour serves as both
        // face and shadowColor, with a transparent bottom layer in both states, so pressing shows
        // no change.
        if (!isEnabled()) {
            Color.colorToHSV(buttonColor, hsv);
            hsv[1] *= 0.25f;
            int disableColor = Color.HSVToColor(alpha, hsv);
            shadowColor = disableColor;
            normalBackground = buildLayerDrawable(radius, disableColor, Color.TRANSPARENT);
            pressedBackground = buildLayerDrawable(radius, disableColor, Color.TRANSPARENT);
        } else if (shadowEnabled) {
            pressedBackground = buildLayerDrawable(radius, Color.TRANSPARENT, buttonColor);
            normalBackground = buildLayerDrawable(radius, buttonColor, shadowColor);
        } else {
            // Zeroing shadowHeight collapses every inset and padding offset that adds it.
            shadowHeight = 0;
            pressedBackground = buildLayerDrawable(radius, shadowColor, Color.TRANSPARENT);
            normalBackground = buildLayerDrawable(radius, buttonColor, Color.TRANSPARENT);
        }

        applyBackground(normalBackground);

        // The normal state pads both top and bottom by shadowHeight. ACTION_DOWN drops the bottom
        // offset so the label moves down with the face.
        setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
    }

    @Override
    public void onFinishInflate(){
        super.onFinishInflate();

        // The first build happens here, after the constructors have read the XML values.
        updateBackground();
    }

    /**
     * Returning false leaves the event unconsumed, so Button's own press state and click listeners
     * still run.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                applyBackground(pressedBackground);

                setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Rect r = new Rect();
                v.getLocalVisibleRect(r);
                // The normal look returns only when the pointer stays outside the visible rect
                // after shifting 3×shadowHeight both up and down. With shadowHeight 4, a finger 5
                // px below the bottom edge still tests inside at y−12 and the button stays
                // pressed; at 20 px below both tests fail and it pops up. There is no horizontal
                // allowance.
                if (!r.contains((int) event.getX(), (int) event.getY() + shadowHeight * 3)
                        && !r.contains((int) event.getX(), (int) event.getY() - shadowHeight * 3)) {
                    applyBackground(normalBackground);

                    setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
                }
                break;
            }

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                applyBackground(normalBackground);

                setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
                break;
            }
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        updateBackground();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateBackground();
    }

    /**
     * Overrides TextView.getShadowColor, so callers of the text-shadow getter receive this
     * button's shadow colour.
     */
    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Marking shadowColorSet keeps updateBackground from overwriting this colour with the derived
     * one.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        this.shadowColorSet = true;
        updateBackground();
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
        updateBackground();
    }

    /**
     * Height is zeroed whichever way the flag is set, and updateBackground runs twice: once inside
     * setShadowHeight and once here.
     */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        setShadowHeight(0);
        updateBackground();
    }
}
