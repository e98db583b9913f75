/*
 * Builds bitmap fonts on demand from two TrueType files, a cursive one and a plain one, whose
 * generators are opened once in the constructor. Each getFont call rasterises a new font at the
 * requested pixel size, and dispose releases both generators.
 */
package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class FontManager {
    public enum FontType {
        NormalText,
        BigCursive
    }

    private FreeTypeFontGenerator cursiveFontGenerator;
    private FreeTypeFontGenerator normalFontGenerator;
    private FreeTypeFontParameter fontParameter;

    FontManager() {
        cursiveFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DancingScript-Regular.ttf"));
        normalFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Medium.ttf"));
        fontParameter = new FreeTypeFontParameter();

    }

    public BitmapFont getFont(FontType fontType, int size){
        BitmapFont bitmapFont = null;
        // The single parameter object is shared, so each call overwrites the size left by the
        // previous call; the generator reads whatever size is set here.
        fontParameter.size = size;
        switch(fontType){
            case BigCursive:
                try {
                    return cursiveFontGenerator.generateFont(fontParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //If the cursive font fails, fall back to the normal font

            default:
                try {
                    bitmapFont = normalFontGenerator.generateFont(fontParameter);
                    return bitmapFont;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Reached only when the normal generator also threw, so the result is null and the caller
        // gets no font.
        return bitmapFont;
    }

    void dispose(){
        cursiveFontGenerator.dispose();
        normalFontGenerator.dispose();
    }
}
