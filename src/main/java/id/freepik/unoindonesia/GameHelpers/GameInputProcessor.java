package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

import id.freepik.unoindonesia.GameElements.Player;

import java.util.Iterator;

public class GameInputProcessor implements InputProcessor
{
    private AbstractPlayer controller;

    public GameInputProcessor(AbstractPlayer controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        Vector3 vector = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(vector);

        // The colour selector is only hit-tested while a colour is owed; otherwise taps fall through to
        // cards, deck, uno badges and skip.
        if (controller.isChoosingColor() &&
                controller.colorSelector.getBoundingRectangle().contains(vector.x, vector.y))
        {
            controller.colorSelector.select((int) vector.x, (int) vector.y);
            return false;
        }
        else
        {
            // Check whether the play is touching any card on his hand area
            int i = controller.mainPlayer.getCardCount() - 1;
            while (i >= 0)
            {
                if (controller.mainPlayer.cardAt(i).getBoundingRectangle().contains(vector.x, vector.y))
                    return controller.canPlayCardAt(i);
                i--;
            }

            // Check whether the player is touching the deck (uno card)
            if (this.controller.deck.peekTopCard() != null &&
                    this.controller.deck.peekTopCard().getBoundingRectangle().contains(vector.x, vector.y))
                return controller.drawCard();

            // Check whether a player is uno
            Iterator<Player> iterator = this.controller.players.iterator();
            while (iterator.hasNext())
            {
                Player p = iterator.next();
                // Only players currently at uno risk have a clickable badge. Tapping your own
                // badge calls Uno; tapping another player's claims Uno against them.
                if (p.isUnoRisk() && p.getUnoSprite().getBoundingRectangle().contains(vector.x, vector.y))
                    return p == this.controller.mainPlayer ? controller.callUno() : controller.claimUno(p);
            }

            // Skip turn
            return this.controller.passTurn();
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        boolean played = false;

        Vector3 vector = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(vector);

        if (controller.isChoosingColor())
        {
            controller.colorSelector.press((int) vector.x, (int) vector.y);
            // A color is declared only when the selector reports a release over the selected color.
            if (controller.colorSelector.armed
                    && controller.canDeclareColor(controller.colorSelector.getSelectedColor()))
                played = true;
        }

        return played;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }
}
