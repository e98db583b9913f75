package id.freepik.unoindonesia.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import id.freepik.unoindonesia.GameHelpers.GameAssets;

/**
 * One card. Its face is a cell of images/UNO_cards_deck.png: the column is the number's ordinal
 * and the row the color's ordinal.
 */
public class Card extends Sprite {
    /**
     * The order of these constants is the row order of the face sheet. Adding, removing or moving
     * one shifts every face, and WILD is the last row, row 4.
     */
    public enum CardColor {
        RED, YELLOW, GREEN, BLUE, WILD;

        public static final CardColor[] VALUES = values();
        public static final CardColor[] basicColors = {RED, YELLOW, GREEN, BLUE};
    }

    /**
     * The order is the column order of the face sheet. showFace multiplies the ordinal by WIDTH,
     * so SKIP, ordinal 10, starts at x = 600.
     */
    public enum Number {
        ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE,
        SKIP, REVERSE, PLUS_TWO, COLOR_CHANGE, PLUS_FOUR;

        public static final Number[] VALUES = values();
    }

    static final int WIDTH = 60;
    static final int HEIGHT = 90;

    public final CardColor color;
    public final Number number;
    private Texture faces;
    private Texture back;

    public Card(CardColor color, Number number, GameAssets game) {
        super(game.assetManager.get(GameAssets.unoBack));
        this.color = color;
        this.number = number;
        faces = game.assetManager.get(GameAssets.cardsDeck);
        // The texture given to super is kept here, so showBack can return to it after showFace has
        // swapped in the sheet.
        back = getTexture();
        setSize(WIDTH, HEIGHT);
    }

    public void showFace() {
        setTexture(faces);
        setRegion(number.ordinal() * WIDTH, color.ordinal() * HEIGHT, WIDTH, HEIGHT);
    }

    public void showBack() {
        setRegion(back);
    }

    /**
     * A wild card matches anything; otherwise the color or the number must be the same.
     */
    public boolean matches(Card other) {
        return other.color == CardColor.WILD || other.color == color || other.number == number;
    }
}
