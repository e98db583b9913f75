/*
 * Shows a color selector and turns touch coordinates into a chosen card color by reading the pixel
 * under the touch from the sprite's current texture. select highlights a color by swapping in that
 * color's texture, and press arms the sprite only when it lands on that same color.
 * getSelectedColor returns the choice but also clears the highlight and the armed flag, so armed
 * has to be read before it.
 */
package id.freepik.unoindonesia.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import id.freepik.unoindonesia.GameHelpers.GameAssets;

public class CardSprite extends Sprite {

    /**
     * True only after press lands on the color that select last chose; any reset clears it.
     */
    public boolean armed = false;
    /**
     * Survives resetRegion, so getSelectedColor still returns the last selected color after the
     * highlight is gone.
     */
    private Card.CardColor selectedColor;

    private Texture baseTexture;
    private Texture yellowTexture;
    private Texture greenTexture;
    private Texture blueTexture;
    private Texture redTexture;

    public CardSprite(GameAssets game) {
        super(game.assetManager.get(GameAssets.normalSelector));
        baseTexture = this.getTexture();
        yellowTexture = game.assetManager.get(GameAssets.yellowSelector);
        greenTexture = game.assetManager.get(GameAssets.greenSelector);
        blueTexture = game.assetManager.get(GameAssets.blueSelector);
        redTexture = game.assetManager.get(GameAssets.redSelector);
        this.setTexture(baseTexture);
        this.setSize(200,200);
        this.setPosition(330,140);
    }

    private void resetRegion() {
        armed = false;
        this.setRegion(baseTexture);
    }

    private Card.CardColor colorAt(int x, int y) {
        if(this.getBoundingRectangle().contains(x, y)) {
            Texture texture = this.getTexture();
            // Converts the screen point to texture pixels. Example: with the sprite at (330,140),
            // size 200 by 200, region origin 0 and a 400-pixel-wide pixmap, x=430 gives 100, which
            // scales to 200.
            int realX = this.getRegionX() + (int) (x - this.getX());
            int realY = this.getRegionY() + (int) (y - this.getY());
            if (!texture.getTextureData().isPrepared()) {
                texture.getTextureData().prepare();
            }
            Pixmap textureDataPixmap = texture.getTextureData().consumePixmap();
            realX = realX * textureDataPixmap.getWidth() / (int) this.getWidth();
            // Pixmap rows run top-down while sprite y runs bottom-up, so y is flipped before
            // scaling. Example: y=190 gives 50, then (200-50)*400/200 = 300 for a 400-pixel-high
            // pixmap.
            realY = ((int) this.getHeight() - realY) * textureDataPixmap.getHeight() / (int) this.getHeight();
            Color c = new Color(textureDataPixmap.getPixel(realX, realY));
            // The pixmap is freed here only when the texture data reports that the caller owns it;
            // otherwise it stays with the texture data.
            if (texture.getTextureData().disposePixmap()) {
                textureDataPixmap.dispose();
            }
            Gdx.app.debug("ColorSelector", "Selected hex : " + c.toString());
            // Each color segment of the selector image has a plain and a shaded pixel value
            if (c.toIntBits() == 0xffcc483f
                    || c.toIntBits() == 0xff9d332b)
                return Card.CardColor.BLUE;
            else if (c.toIntBits() == 0xff00f2ff
                    || c.toIntBits() == 0xff00cad5)
                return Card.CardColor.YELLOW;
            else if (c.toIntBits() == 0xff4cb122
                    || c.toIntBits() == 0xff3e8e1c)
                return Card.CardColor.GREEN;
            else if (c.toIntBits() == 0xff241ced
                    || c.toIntBits() == 0xff1a10d1)
                return Card.CardColor.RED;
        }
        // A touch outside the sprite, or on a pixel matching none of the listed values, yields no
        // color.
        return null;
    }

    public Card.CardColor getSelectedColor() {
        // Reading the color also clears the highlight and the armed flag, so armed must be checked
        // before this call.
        resetRegion();
        return selectedColor;
    }

    public void select(int x, int y) {
        // Resetting first means a touch on no color leaves the plain texture, while selectedColor
        // keeps its earlier value.
        resetRegion();
        Card.CardColor color = colorAt(x, y);
        if (color != null) {
            switch (color) {
                case RED:
                    this.setRegion(redTexture);
                    break;
                case YELLOW:
                    this.setRegion(yellowTexture);
                    break;
                case GREEN:
                    this.setRegion(greenTexture);
                    break;
                case BLUE:
                    this.setRegion(blueTexture);
                    break;
            }
            selectedColor = color;
        }
    }

    public void press(int x, int y) {
        Card.CardColor colour = colorAt(x, y);
        // A press on a different color, or off the colors, drops both the highlight and the armed
        // state.
        if (colour != null && colour == selectedColor)
            armed = true;
        else
            resetRegion();
    }
}
