/*
 * Draws the Uno table through the shared Batch: the local player's hand face up at the bottom,
 * opponents' hands face down around the edges, the deck, the discard pile, a spinning direction
 * icon in the current colour, uno badges and a timer outline. layoutPlayers picks seats from the
 * number of players, with index 0 always the local player at the bottom, and drawPlayer stores
 * each player's seat position. drawUnoSprites and drawTimerBar read those stored positions, so
 * they follow the seats of the last layoutPlayers call. All sizes and positions are fixed world
 * units.
 */
package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.CardPile;
import id.freepik.unoindonesia.GameElements.Player;

import java.util.ArrayList;

public class TableRenderer
{
    // Drawable objects
    private ArrayList<Player> players;
    /**
     * The player whose area gets the glowing background instead of the dark one; set at the start
     * of each layoutPlayers call.
     */
    private Player currentPlayer;
    /**
     * Draws only the timer outline; its projection is taken from camera.combined once, here in the
     * constructor.
     */
    private ShapeRenderer shapeRenderer;
    private Sprite colorSprite;

    /**
     * 500 values in [0, 1) fixed at construction, so each discard slot keeps the same tilt and
     * shift every frame; drawDiscardPile reads indexes j, j+100 and j+200, which stay inside the
     * array for piles of up to 300 cards.
     */
    private float[] randomOffsets;
    /**
     * Angle of the direction icon in degrees; it moves in steps of 2 from 0 and the modulo keeps
     * it between -358 and 358.
     */
    private int rotation;
    /**
     * Loaded here and fetched again by drawPlayer if found null.
     */
    private BitmapFont font;

    // Script helpers
    private Batch batch;
    private GameAssets resources;

    public TableRenderer(Batch batch, ArrayList<Player> players, Camera camera, GameAssets resources)
    {
        // Initialise variables
        this.resources = resources;
        this.batch = batch;
        this.players = players;
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);

        randomOffsets = new float[500];
        for (int i = 0; i < randomOffsets.length; i++)
            randomOffsets[i] = (float) Math.random();
        rotation = 0;
        font = resources.fontManager.getFont(FontManager.FontType.NormalText, 15);

        // Initialise Central Refresh Icon
        colorSprite = new Sprite(resources.assetManager.get(GameAssets.refreshYellowIcon));
        colorSprite.setSize(220, 220);
        colorSprite.setPosition(320, 140);
        // Centring the origin makes setRotation spin the 220-unit icon around its middle, at (430,
        // 250).
        colorSprite.setOriginCenter();
        this.colorSprite.setRotation(this.rotation);
    }

    private void drawPlayer(Player player, float x, float y)
    {
        // Storing the seat position on the player lets drawUnoSprites and drawTimerBar read it
        // back later in the frame.
        Sprite s = player.getFaceSprite();
        player.setPosition(x, y);
        s.draw(batch);

        // When the font is missing, this call skips the name and fetches the font for the next
        // call.
        if (this.font != null)
            try
            {
                this.font.draw(this.batch, player.name, x, y - 10);
            }
            catch (Exception e)
            {
                // A failure drawing the name is printed and drawing carries on.
                e.printStackTrace();
            }
        else
            font = resources.fontManager.getFont(FontManager.FontType.NormalText, 15);
    }

    // ******************* Draw Players **************************/

    private void drawBottomPlayer()
    {
        // Cards step 50 units apart until 450 / count is smaller: 5 cards give 50, 12 give 37.5;
        // with six players the cap is 40 and 320 / count. An empty hand divides by zero in float,
        // giving Infinity, so min picks the cap and nothing fails.
        int numCards = this.players.get(0).getCardCount();
        float spacing = Math.min(50f, 450f / numCards);
        if (this.players.size() == 6)
            spacing = Math.min(40f, 320f/numCards);

        // The background spans min to max around the hand; for 5 cards at spacing 50, min is 280 -
        // 125 = 155 and max is 480 - 125 + 200 = 555, 400 units wide.
        float min = 280f - numCards/2f*spacing;
        float max = 480f - numCards/2f*spacing + (numCards-1)*spacing;
        Image i = new Image(resources.assetManager.get(this.players.get(0) == currentPlayer ? GameAssets.deckGlow : GameAssets.deckDark));
        i.setPosition(min, -20);
        i.setSize(max - min, 180);
        i.draw(this.batch, 1);

        for (int j = 0; j < this.players.get(0).getCardCount(); j++)
        {
            Card c = this.players.get(0).cardAt(j);
            if (c != null)
            {
                // Adjust Position and draw  better spread cards based on num of players
                c.showFace();
                // Cards are centred on x = 345; in the 5-card case they sit at 220, 270, ... 420,
                // drawn left to right so each overlaps the one before.
                c.setPosition(345f - numCards/2f*spacing + j*spacing, 10f);
                c.draw(this.batch);
            }
        }

        // The face sits right of the hand, at 400 + 125 = 525 in the 5-card case.
        drawPlayer(this.players.get(0), 400 + numCards/2f*spacing, 40f);
    }

    private void drawBottomLeftPlayer(Player player)
    {
        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        i.setSize(200, 200);
        i.setPosition(-20, 0);
        i.draw(this.batch, 1);

        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(315);
                // getCardCount()/2*10 uses integer division, so 6 and 7 cards both shift the fan
                // by 30; each card steps 10 right and 10 down along the 315-degree diagonal.
                c.setPosition(60 - player.getCardCount()/2*10 + j*10, 40 + player.getCardCount()/2*10 - j * 10);
                c.draw(batch);
             }
        }
        drawPlayer(player, 140f, 140f);
    }

    private void drawLeftPlayer(Player player)
    {
        // Integer halving again: for 6 cards min is 160 - 45 = 115 and max is 320 - 45 + 75 = 350,
        // so the rotated background is 235 long.
        float min = 160 - player.getCardCount() / 2 * 15f;
        float max = 320 - player.getCardCount() / 2 * 15f + (player.getCardCount() - 1) * 15;

        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlow : GameAssets.deckDark));
        i.setSize(max - min, 200f);
        i.setOrigin(i.getWidth()/2f, i.getHeight()/2f);
        i.setRotation(270f);
        // Rotating 270 degrees about the centre moves the drawn rectangle, so the position is
        // offset by fractions of the length beyond 160.
        i.setPosition(-15 - (i.getWidth() - 160)/2f, min + (i.getWidth() - 160)/2.8f);
        i.draw(this.batch, 1);

        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(270f);
                // Cards stack upward 15 units apart; 6 cards cover y = 160 to 235.
                c.setPosition(15f, 205 - player.getCardCount() / 2 * 15f + j * 15f);
                c.draw(this.batch);
            }
        }

        drawPlayer(player, 125f, 200f);
    }

    private void drawTopLeftPlayer(Player player)
    {
        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        i.setSize(200, 200);
        i.setOrigin(i.getWidth()/2f, i.getHeight()/2f);
        i.setRotation(270);
        i.setPosition(-20, 300);
        i.draw(this.batch, 1);

        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(225);
                // The fan steps 10 left and 10 down per card along the 225-degree diagonal.
                c.setPosition(60 + player.getCardCount()/2*10 - j*10, 360 + player.getCardCount()/2*10 - j * 10);
                c.draw(this.batch);
            }
        }
        drawPlayer(player, 130f, 280f);
    }

    private void drawTopPlayer(Player player)
    {
        // These bounds halve the count as float while the card positions below use integer halves;
        // for 5 cards min is 292.5, max is 437.5 + 60 = 497.5, and the cards sit at x = 335 to
        // 395.
        float min = 330 - player.getCardCount() / 2f * 15f;
        float min1 = 475 - player.getCardCount() / 2f * 15f;
        float max = min1 + (player.getCardCount() - 1) * 15;

        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlow : GameAssets.deckDark));
        i.setSize(max - min, 200f);
        // A fresh Image has x and y of 0, so this origin is the centre, the point the 180-degree
        // turn spins around.
        i.setOrigin(i.getX() + i.getWidth()/2f, i.getY() + i.getHeight()/2f);
        i.setRotation(180f);
        i.setPosition(min, 310);
        i.draw(this.batch, 1);

        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(180f);
                c.setPosition(365 - player.getCardCount()/2*15 + j*15, 370f);
                c.draw(this.batch);
            }
        }

        // The face moves further left as the hand grows: 5 cards put it at 265 - 30 = 235, y 380.
        drawPlayer(player, 265 - player.getCardCount()/2*15, 400 - 20f);
    }

    private void drawTopRightPlayer(Player player)
    {
        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        i.setSize(200, 200);
        i.setOrigin(i.getWidth()/2f, i.getHeight()/2f);
        i.setRotation(180);
        i.setPosition(620, 300);
        i.draw(this.batch, 1);

        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(135);
                // The fan steps 10 right and 10 down per card along the 135-degree diagonal,
                // anchored near x 700.
                c.setPosition(700 - player.getCardCount()/2*10 + j*10, 350 + player.getCardCount()/2*10 - j * 10);
                c.draw(this.batch);
            }
        }
        drawPlayer(player, 620, 280f);
    }

    private void drawRightPlayer(Player player)
    {
        float min = 160 - player.getCardCount() / 2 * 15f;
        float max = 320 - player.getCardCount() / 2 * 15f + (player.getCardCount() - 1) * 15;

        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlow : GameAssets.deckDark));
        i.setSize(max - min, 200f);
        i.setOrigin(i.getWidth()/2f, i.getHeight()/2f);
        i.setRotation(90f);
        // Mirrors the left seat at x 670 with a 90-degree turn, using the same offsets by the
        // length beyond 160.
        i.setPosition(670 - (i.getWidth() - 160)/2f, min + (i.getWidth() - 160)/2.8f);
        i.draw(this.batch, 1);

        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(90f);
                c.setPosition(715f, 205 - player.getCardCount()/2*15f + j*15f);
                c.draw(this.batch);
            }
        }

        drawPlayer(player, 620 - 15, 200);
    }

    private void drawBottomRightPlayer(Player player)
    {
        Image i = new Image(resources.assetManager.get(player == this.currentPlayer ? GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        i.setSize(200, 200);
        i.setOrigin(i.getWidth()/2f, i.getHeight()/2f);
        i.setRotation(90);
        i.setPosition(620, 0);
        i.draw(this.batch, 1);


        for (int j = 0; j < player.getCardCount(); j++)
        {
            Card c = player.cardAt(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(45);
                // The fan steps 10 left and 10 down per card along the 45-degree diagonal.
                c.setPosition(680 + player.getCardCount()/2*10 - j*10, 40 + player.getCardCount()/2*10 - j * 10);
                c.draw(this.batch);
            }
        }
        drawPlayer(player, 620 - 20, 130);
    }


    // Draw the uno sprites on top of players cards when they
    // are marked unoRisky
    public void drawUnoSprites()
    {
        // Badges take their place from the position drawPlayer stored, so layoutPlayers must run
        // first in the frame. The local player, index 0, gets an 80 by 80 badge above and right of
        // its face; others get 200 by 50 below and left. GameInputProcessor hit-tests these same
        // sprite bounds, so a badge is tappable where it was last drawn.
        for (int i = 0; i < this.players.size(); i++)
        {
            if (this.players.get(i).isUnoRisk())
            {
                Sprite uno = this.players.get(i).getUnoSprite();
                Vector2 pos = this.players.get(i).getPosition();
                if (i == 0)
                {
                    uno.setSize(80, 80);
                    uno.setPosition(pos.x + 60, pos.y + 80);
                }
                else
                {
                    uno.setSize(200, 50);
                    uno.setPosition(pos.x - 100, pos.y - 50);
                }

                uno.draw(this.batch);
            }
        }
    }

    // Draws the Card Pile in the center of the table
    public void drawDeck(CardPile pile)
    {
        for (int j = 0; j < pile.size(); j++)
        {
            Card c = pile.getCard(j);
            if (c != null)
            {
                c.showBack();
                c.setOriginCenter();
                c.setRotation(0);
                // j/10 is integer division, so the stack steps 5 units right every 10 cards; 25
                // cards end at x = 240.
                c.setPosition(230 + j/10 * 5, 210);
                c.draw(this.batch);
            }
        }
    }

    public void layoutPlayers(Player currentPlayer)
    {
        this.currentPlayer = currentPlayer;
        // Seats exist for 2 to 6 players; any other count draws only the local player. The local
        // player is drawn last, so its hand lies over the others.
        switch (this.players.size())
        {
            case 2:
                drawTopPlayer(this.players.get(1));
                break;
            case 3:
                drawTopLeftPlayer(this.players.get(1));
                drawTopRightPlayer(this.players.get(2));
                break;
            case 4:
                drawLeftPlayer(this.players.get(1));
                drawTopPlayer(this.players.get(2));
                drawRightPlayer(this.players.get(3));
                break;
            case 5:
                drawBottomLeftPlayer(this.players.get(1));
                drawTopLeftPlayer(this.players.get(2));
                drawTopRightPlayer(this.players.get(3));
                drawBottomRightPlayer(this.players.get(4));
                break;
            case 6:
                drawBottomLeftPlayer(this.players.get(1));
                drawTopLeftPlayer(this.players.get(2));
                drawTopPlayer(this.players.get(3));
                drawTopRightPlayer(this.players.get(4));
                drawBottomRightPlayer(this.players.get(5));
                break;
        }

        drawBottomPlayer();
    }

    public void drawTimerBar(Player player, float timeLeft)
    {
        // Outlines an 80 by 80 square at the player's position with 25 units of timeLeft per side,
        // 0 to 100 in all. Each stage draws one side and clamps timeLeft, so every later side is
        // drawn whole and the outline drains clockwise from the top-left corner. With 90, the top
        // runs from x + 30 to x1 + 2 and the other three sides are full.
        float x = player.getPosition().x;
        float y = player.getPosition().y;
        float x1 = x + 80;
        float y1 = y + 80;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // At 25 or less the whole outline turns red, otherwise green.
        if (timeLeft <= 25f)
            shapeRenderer.setColor(1, 0, 0, 1);
        else
            shapeRenderer.setColor(0, 1, 0, 1);
        if (timeLeft > 75f)
        {
            shapeRenderer.rectLine(x - 2f + 80f*(1f - (timeLeft - 75f)/25f), y1, x1 + 2, y1, 5);
            timeLeft = 75f;
        }
        if (timeLeft > 50f)
        {
            shapeRenderer.rectLine(x1, y1 + 2 - (1f - (timeLeft - 50f)/25f)*80f, x1, y - 2, 5);
            timeLeft = 50f;
        }
        if (timeLeft > 25f)
        {
            shapeRenderer.rectLine(x1 + 2 - (1f - (timeLeft - 25f)/25f)*80f, y, x - 2, y, 5);
            timeLeft = 25f;
        }
        if (timeLeft > 0f)
            shapeRenderer.rectLine(x, y - 2 + (1f - timeLeft/25f)*80f, x, y1 + 2, 5);
        shapeRenderer.end();
    }

    public void drawDirectionIcon(boolean dir, Card.CardColor glowColor, boolean paused)
    {
        // dir true picks the plain icon of the current colour and false the Anticlock one.
        switch (glowColor)
        {
            case RED:
                colorSprite.setTexture(dir ? resources.assetManager.get(GameAssets.refreshRedIcon) :
                        resources.assetManager.get(GameAssets.refreshRedAnticlockIcon));
                break;
            case BLUE:
                colorSprite.setTexture(dir ? resources.assetManager.get(GameAssets.refreshBlueIcon) :
                        resources.assetManager.get(GameAssets.refreshBlueAnticlockIcon));
                break;
            case GREEN:
                colorSprite.setTexture(dir ? resources.assetManager.get(GameAssets.refreshGreenIcon) :
                        resources.assetManager.get(GameAssets.refreshGreenAnticlockIcon));
                break;
            case YELLOW:
                colorSprite.setTexture(dir ? resources.assetManager.get(GameAssets.refreshYellowIcon) :
                        resources.assetManager.get(GameAssets.refreshYellowAnticlockIcon));
                break;
            case WILD:
                colorSprite.setTexture(dir ? resources.assetManager.get(GameAssets.refreshWildIcon) :
                        resources.assetManager.get(GameAssets.refreshWildAnticlockIcon));
                break;
        }
        colorSprite.setRotation(this.rotation);
        if (!paused)
            this.rotation = (dir ? this.rotation - 2 : this.rotation + 2) % 360;
        colorSprite.draw(this.batch);
    }

    public void drawDiscardPile(CardPile discardPile) {
        for (int j = 0; j < discardPile.size(); j++)
        {
            Card c = discardPile.getCard(j);
            if (c != null)
            {
                c.showFace();
                c.setOriginCenter();
                // Each discard slot j gets a fixed tilt of up to 360 degrees and an x and y shift
                // of up to 20 units from (390, 190), taken from three separate ranges of
                // randomOffsets so angle and shifts differ.
                c.setRotation(360f * this.randomOffsets[j]);
                c.setPosition(390 + randomOffsets[j+100] * 20, 190 + randomOffsets[j+200] * 20);
                c.draw(this.batch);
            }
        }
    }
}
