/*
 * Base for the player types. It owns the hand as a CardPile, the CardRules listeners that moves
 * are reported to, and face and Uno sprites that are built on first use. The on-methods are empty
 * hooks for subclasses to override. Uno risk follows the hand: adding a card that leaves more than
 * one clears the safe flag, and isUnoRisk then holds once the hand is down to one card, until
 * markUnoSafe is called.
 */
package id.freepik.unoindonesia.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.Utilities.CardRules;
import id.freepik.unoindonesia.Utilities.GameState;

public class Player {

	public  String name;
    protected GameAssets game;
	public Player(final String playerName, final GameAssets game) {
        // A player built this way has no clientId and counts as ready.
        this(playerName, null, game);
    }

    public Player(final String playerName, final String id, final GameAssets game) {
        this.game = game;
		name = playerName;
        hand = new CardPile(game);
        listeners = new ArrayList<CardRules>();
        clientId = id;
        ready = true;
	}

    private boolean isSingleCard() {
        return (hand.size() == 1);
    }

    public Card cardAt(int index) {
        return hand.getCard(index);
    }

    public void requestColorChoice() {
	}

    public void setPosition(float x, float y) {
        getFaceSprite().setPosition(x, y);
    }

    private Sprite frontSprite;
	private Sprite unoSprite;
    /**
     * Package-visible so subclasses can set their own face and Uno textures before the sprites are
     * first built.
     */
    Texture frontTexture;
    Texture unoTexture;
    public String clientId;

    public void setFaceTexture(final Texture texture) {
        if (texture != null) {
            frontTexture = texture;
        }
    }


    public void onColorChosen(Card.CardColor cardColor) {
	}

    public void onCardDealt(Card card) {
    }

    public void onCardDrawn(Card card, String string) {
    }

    public void onTurnStart(GameState gameState) {
    }

    public void addListener(final CardRules listener) {
        listeners.add(listener);
    }

    public void onTurnChanged(String s) {
    }

    public void onTick() {
    }

    CardPile hand;
    ArrayList<CardRules> listeners;

    public void addCard(final Card card) {
	    hand.addCard(card);
        // Example: a first card dealt into an empty hand leaves unoSafe true, while a second card
        // clears it, so later dropping back to one card counts as a risk until markUnoSafe runs.
        if (hand.size() > 1) {
            unoSafe = false;
            hand.sortCards();
        }
        // Recorded on every add, so a player can look up the card it was just given, such as after
        // a draw.
        lastCard = card;
	}

    public void onCardPlayed(Card card, String string) {
    }

    public void onUnoCalled(String s) {
    }

    public void checkUnoCalls(GameState gameState) {
    }

    public void onPass() {
    }

    public void onWinner(String s) {
    }
    public boolean hasCard(final Card card) {
        return hand.contains(card);
    }

    public int getCardCount() {
        return hand.size();
    }

    public void removeCard(Card card) {
	    hand.removeCard(card);
    }

    public void onPlayerReady(String s) {
    }
    private Card lastCard;
    /**
     * Starts true, so a hand built up from empty is not at risk until it has held at least two
     * cards.
     */
    private boolean unoSafe = true;

    public Card getLastCard() {
        return lastCard;
    }

    public void markUnoSafe() {
	    unoSafe = true;
    }

    public boolean isUnoRisk() {
	    return isSingleCard() && !unoSafe;
    }

    public void onReset() {
    }
    public boolean ready;

    public Sprite getFaceSprite() {
		// Built on first use; once it exists, setFaceTexture no longer changes what is drawn. A
		// missing face texture falls back to the dragon icon.
		if (frontSprite == null) {
            if (frontTexture == null)
                frontTexture = game.assetManager.get(GameAssets.dragonIcon);
			frontSprite = new Sprite(frontTexture);
			frontSprite.setSize(80, 80);
		}

		return frontSprite;
	}

	public Vector2 getPosition() {
		// Returns a new vector on each call, so changing it does not move the sprite.
		return new Vector2(getFaceSprite().getX(), getFaceSprite().getY());
	}

    public Sprite getUnoSprite() {
        if (unoSprite == null) {
            // Subclasses that set unoTexture beforehand get their own icon; others fall back to
            // the say-Uno icon.
            if (unoTexture == null)
                unoTexture = game.assetManager.get(GameAssets.sayUnoIcon);
            unoSprite = new Sprite(unoTexture);
        }
        return unoSprite;
    }
}
