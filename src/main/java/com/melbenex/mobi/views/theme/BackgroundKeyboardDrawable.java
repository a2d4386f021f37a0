/*
 * Renders the keyboard's background into one bitmap the size of the keyboard and wraps it as a
 * drawable. The constructor reads a JSON set of flags from the theme assets.
 * buildBackgroundDrawable then paints the enabled layers in a fixed order: background image,
 * odd-row bands, even-row bands, fading-alpha bands, cake layers, and separator lines last so they
 * sit on top. Every band and line is placed by computeRowY, which takes the row height from the
 * first key row only.
 */
package com.melbenex.mobi.views.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melbenex.mobi.KeyboardLayout;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.proxy.AssetLoader;
import com.melbenex.mobi.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundKeyboardDrawable {
    /**
     * Supplies the width, height and rowCount used for the bitmap size and for every row loop.
     */
    private KeyboardLayout keyboard;

    /**
     * Only the first element is ever read; its height stands for every row.
     */
    private KeyboardLayout.KeyRow[] keyRows;

    /**
     * JSON keys read by loadConfig; a missing key makes getBoolean throw, which stops parsing at
     * that key.
     */
    private final String keyGetBackgroundFromPng = "get_background_drawable_from_png";
    private final String keyDrawBackgroundDrawable = "draw_background_drawable";
    private final String keyDrawLines = "draw_lines";
    private final String keyHighlightsOddRows = "draw_highlights_odd_rows";
    private final String keyHighlightsEvenRows = "draw_highlights_even_rows";
    private final String keyAlphaChangeRows = "draw_alpha_change_rows";
    private final String keyCakeLayers = "draw_cake_layers";

    /**
     * These initial values stay in force for any flag not reached when the JSON fails to parse.
     */
    private boolean drawBackgroundDrawable = true;
    private boolean backgroundFromPng = false;
    private boolean drawLines = false;
    private boolean drawHighlightsOddRows = false;
    private boolean drawHighlightsEvenRows = false;
    private boolean drawAlphaChangeRows = false;
    private boolean drawCakeLayers = false;

    public BackgroundKeyboardDrawable(KeyboardLayout keyboard, KeyboardLayout.KeyRow[] keyRows) {
        this.keyboard = keyboard;
        this.keyRows = keyRows;
        loadConfig();
    }

    private void loadConfig() {
        try {
            // Used only when the theme defines no JSON; unlike the field initializers, it turns on
            // lines and even-row bands.
            String defaultValue = "{\n" +
                    "  \"get_background_drawable_from_png\": false,\n" +
                    "  \"draw_background_drawable\": true,\n" +
                    "  \"draw_lines\": true,\n" +
                    "  \"draw_highlights_odd_rows\": false,\n" +
                    "  \"draw_highlights_even_rows\": true,\n" +
                    "  \"draw_alpha_change_rows\": false,\n" +
                    "  \"draw_cake_layers\": false\n" +
                    "}";
            String drawBackgroundOnKeyboardStr = (String) AssetLoader.getValue("theme_json_draw_background_on_keyboard");
            if (drawBackgroundOnKeyboardStr == null) {
                drawBackgroundOnKeyboardStr = defaultValue;
            }
            // Flags are read in order, so if one key is missing or unreadable, the flags read
            // before it keep their parsed values and those after it keep their field initializers.
            JSONObject config = new JSONObject(drawBackgroundOnKeyboardStr);
            drawBackgroundDrawable = config.getBoolean(keyDrawBackgroundDrawable);
            backgroundFromPng = config.getBoolean(keyGetBackgroundFromPng);
            drawLines = config.getBoolean(keyDrawLines);
            drawHighlightsOddRows = config.getBoolean(keyHighlightsOddRows);
            drawHighlightsEvenRows = config.getBoolean(keyHighlightsEvenRows);
            drawAlphaChangeRows = config.getBoolean(keyAlphaChangeRows);
            drawCakeLayers = config.getBoolean(keyCakeLayers);
        } catch (JSONException e) {
            AppLog.logError("BackgroundKeyBoardDrawable", e);
        } finally {
            // Runs on every path, so the background image is always drawn whatever the JSON says
            // for draw_background_drawable.
            drawBackgroundDrawable = true;
        }
    }

    public Drawable buildBackgroundDrawable() {
        // Returns null rather than an empty drawable when there is no layout, no rows, or a
        // keyboard of zero width or height.
        if (keyboard == null || keyRows == null) {
            return null;
        }
        int width = keyboard.getWidth();
        int height = keyboard.getHeight();

        Resources res = KiboApp.getInstance().getResources();

        if (width == 0 || height == 0) {
            return null;
        }

        // ARGB_8888 keeps an alpha channel, so the alpha-change bands can blend over the
        // background image.
        Bitmap keyboardBmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(keyboardBmp);

        if (drawBackgroundDrawable) {
            drawBackgroundImage(width, height, canvas);
        }

        if (drawHighlightsOddRows) {
            drawOddRowHighlights(canvas);
        }

        if (drawHighlightsEvenRows) {
            drawEvenRowHighlights(canvas);
        }

        if (drawAlphaChangeRows) {
            drawAlphaChangeRows(canvas);
        }

        if (drawCakeLayers) {
            drawCakeLayers(canvas);
        }

        // Lines are drawn after every fill so that no band covers them.
        if (drawLines) {
            drawLines(canvas);
        }

        return new BitmapDrawable(res, keyboardBmp);
    }

    private void drawBackgroundImage(int width, int height, Canvas canvas) {
        Drawable backgroundDrawable;
        // The 9-patch PNG and the XML shape are alternatives chosen by
        // get_background_drawable_from_png; either one is stretched over the whole bitmap.
        if (backgroundFromPng)
            backgroundDrawable = AssetLoader.getDrawable("keyboard_background_picture.9.png");
        else
            backgroundDrawable = AssetLoader.getDrawable("keyboard_background_shape.xml");
        backgroundDrawable.setBounds(0, 0, width, height);
        backgroundDrawable.draw(canvas);
    }

    private void drawLines(Canvas canvas) {
        int lineColorStart = AssetLoader.getColor("theme_keyboard_line_color_start");
        int lineColorEnd = AssetLoader.getColor("theme_keyboard_line_color_end");
        float lineWidth = AssetLoader.getDimension("theme_line_stroke_width");
        // Draws one horizontal line at the top edge of each row, so a 4-row keyboard gets 4 lines
        // and none below the last row.
        for (int x = 0; x <= keyboard.rowCount - 1; x++) {
            int start = (int) computeRowY(keyRows[0], x);
            Paint p = new Paint();
            // With two colors, the gradient runs from the start color at x=0 to the end color at
            // mid-width, and MIRROR repeats it backwards, so both outer edges show the start color
            // and the centre shows the end color. Equal colors skip the shader and give a solid
            // line.
            if (lineColorStart != lineColorEnd) {
                p.setShader(new LinearGradient(0, start, keyboard.getWidth() / 2, start, lineColorStart, lineColorEnd, Shader.TileMode.MIRROR));
            } else {
                p.setColor(lineColorStart);
            }
            p.setStrokeWidth(lineWidth);
            canvas.drawLine(0, start, keyboard.getWidth(), start, p);
        }
    }

    private void drawOddRowHighlights(Canvas canvas) {
        int color = AssetLoader.getColor("theme_keyboard_row_odd_color");
        // Steps through 0, 2, 4…, so it fills the first, third and fifth rows counting from 1;
        // each band spans from the top of row x to the top of row x+1.
        for (int x = 0; x <= keyboard.rowCount - 1; x = x + 2) {
            int from = (int) computeRowY(keyRows[0], x);
            int to = (int) computeRowY(keyRows[0], x + 1);
            Paint p = new Paint();
            p.setColor(color);
            canvas.drawRect(0, from, keyboard.getWidth(), to, p);
        }
    }

    private void drawEvenRowHighlights(Canvas canvas) {
        int color = AssetLoader.getColor("theme_keyboard_row_even_color");
        // Starts at 1 and steps by 2, filling the second, fourth… rows, the rows
        // drawOddRowHighlights leaves out.
        for (int x = 1; x <= keyboard.rowCount - 1; x = x + 2) {
            int from = (int) computeRowY(keyRows[0], x);
            int to = (int) computeRowY(keyRows[0], x + 1);
            Paint p = new Paint();
            p.setColor(color);
            canvas.drawRect(0, from, keyboard.getWidth(), to, p);
        }
    }

    private void drawAlphaChangeRows(Canvas canvas) {
        // Alpha falls by a fixed step for each row from the top down: a start of 200 with a step
        // of 40 over 4 rows gives 200, 160, 120, 80.
        int alpha = (int) AssetLoader.getValue("theme_keyboard_alpha_start");
        int alphaChange = (int) AssetLoader.getValue("theme_keyboard_background_alpha_change_each_line");
        int color = AssetLoader.getColor("theme_keyboard_row_highlight_alpha_change_color");
        // One Paint is reused because only its alpha changes between rows; setAlpha replaces the
        // alpha carried in the theme color.
        Paint paint = new Paint();
        paint.setColor(color);
        for (int row = 0; row <= keyboard.rowCount - 1; row++) {
            int top = (int) computeRowY(keyRows[0], row);
            int bottom = (int) computeRowY(keyRows[0], row + 1);
            paint.setAlpha(alpha);
            canvas.drawRect(0, top, keyboard.getWidth(), bottom,
                    paint);
            alpha -= alphaChange;
        }
    }

    // Vertical position of the top edge of the given row
    private double computeRowY(KeyboardLayout.KeyRow keyRow, int row) {
        double off = 0;
        int paddingYSourceKeyboard = (int) AssetLoader.getDimension("keyboard_padding_top");
        // For row 0 the offset is minus half the stroke width, so the first line lands at y =
        // stroke/2 and its full thickness stays inside the bitmap.
        if (row == 0)
            off = -(AssetLoader.getDimension("theme_line_stroke_width") / 2);
        else
            off = ((int) (AssetLoader.getDimension("key_bottom_gap") / 2)) + 1 - paddingYSourceKeyboard;

        // Example with key height 100, vertical pad 4, bottom gap 10 and top padding 6: row 2
        // gives 2*(100+4+10) = 228, minus an offset of 5+1-6 = 0, so 228. Row 0 with a stroke of 2
        // gives 1. The gap is truncated to int here but the vertical pad is not.
        return keyRow.height * row + AssetLoader.getDimension("key_vertical_pad") * row + (((int) AssetLoader.getDimension("key_bottom_gap"))) * row - off;
    }

    private void drawCakeLayers(Canvas canvas) {
        int colorOne = AssetLoader.getColor("theme_keyboard_row_cake_color_one");
        int colorTwo = AssetLoader.getColor("theme_keyboard_row_cake_color_two");
        int colorThree = AssetLoader.getColor("theme_keyboard_row_cake_color_three");
        int colorFour = AssetLoader.getColor("theme_keyboard_row_cake_color_four");
        int colorFive = AssetLoader.getColor("theme_keyboard_row_cake_color_five");
        int colorSix = AssetLoader.getColor("theme_keyboard_row_cake_color_six");
        int[] colors = new int[]{colorOne, colorTwo, colorThree, colorFour, colorFive, colorSix};
        int colorIndex = 0;
        // Walks from the last row up, so color one fills the bottom row, color two the row above
        // it, and so on.
        for (int row = keyboard.rowCount - 1; row >= 0; row--) {
            int top = (int) computeRowY(keyRows[0], row);
            int bottom = (int) computeRowY(keyRows[0], row + 1);
            Paint paint = new Paint();
            paint.setColor(colors[colorIndex]);
            canvas.drawRect(0, top, keyboard.getWidth(), bottom,
                    paint);
            colorIndex++;
        }
    }
}
