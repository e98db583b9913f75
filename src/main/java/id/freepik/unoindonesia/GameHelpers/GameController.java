/*
 * Runs the authoritative rules of a card game: it holds turn order, deals the opening hands and
 * checks every move before changing shared state. Moves come in through three routes: per-player
 * CardRules listeners set up in the constructor, byte messages decoded in receive, and the local
 * mainPlayer overrides. All three funnel into the same private methods, so the same checks apply
 * whichever route is used. Each accepted move notifies every player through callbacks, then
 * usually advances the turn and calls broadcastState. update must be called once per frame, first
 * to deal and start the round and then to run the turn timer.
 */
package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.Utilities.CardRules;
import id.freepik.unoindonesia.Utilities.GameState;
import id.freepik.unoindonesia.Utilities.NetworkMessage;
import id.freepik.unoindonesia.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;

public class GameController extends AbstractPlayer
{
    private final String logTag = "GameController";
    private boolean paused = false;
    private int dealIndex = 0;
    /**
     * Set by drawCard and cleared by advanceTurn. It limits a player to one draw per turn, and
     * passAfterDraw accepts a pass only once it is set.
     */
    private boolean drewThisTurn = false;
    /**
     * Stays -1 until checkWinner records the index of the player who emptied their hand.
     */
    private int winnerIndex = -1;
    private boolean waitForAllPlayers = false;
    /**
     * A single GameState instance that buildState refills and hands out again on every call.
     */
    private GameState stateSnapshot;

    public GameController(Camera camera, ArrayList<Player> participantPlayers, GameAssets gameAssets, boolean waitFlag)
    {
        super(camera, participantPlayers, gameAssets);

        waitForAllPlayers = waitFlag;

        // Each player gets an adapter that routes its rule requests into this controller's private
        // checks, so remote, AI and local moves are validated the same way.
        for (Player player : participantPlayers)
        {
            player.addListener(new CardRules() {
                @Override
                public boolean claimUno(Player actingPlayer, Player targetPlayer)
                {
                    return challengeDraw(actingPlayer, targetPlayer);
                }

                @Override
                public boolean drawCard(Player actingPlayer)
                {
                    // The GameController.this qualifier is required. An unqualified
                    // drawCard(actingPlayer) would resolve to this anonymous method itself and
                    // recurse forever; the same holds for callUno below.
                    return GameController.this.drawCard(actingPlayer);
                }

                @Override
                public boolean callUno(Player actingPlayer)
                {
                    return GameController.this.callUno(actingPlayer);
                }

                @Override
                public boolean canPlayCard(Player actingPlayer, Card card)
                {
                    return playCard(actingPlayer, card);
                }

                @Override
                public boolean canDeclareColor(Player actingPlayer, Card.CardColor chosenColor)
                {
                    return chooseColor(actingPlayer, chosenColor);
                }

                @Override
                public boolean passTurn(Player actingPlayer)
                {
                    return passAfterDraw(actingPlayer);
                }
            });
        }

        stateSnapshot = new GameState();
    }

    /**
     * Moves the turn one seat, or two when jump is true, in the current direction. It then starts
     * the new player's turn, tells everyone whose turn it is, and resets the per-turn draw flag
     * and the timer.
     */
    private void advanceTurn(boolean jump)
    {
        if (clockwise)
        {
            // Example with 4 players, index 3, clockwise and jump: (3 + 4 + 2) % 4 = 1.
            currentPlayerIndex = (currentPlayerIndex + players.size() + (jump ? 2 : 1)) % players.size();
        }
        else
        {
            // Adding twice the player count keeps the left operand non-negative before the modulo.
            // Example with 4 players, index 0, no jump: (0 + 8 - 1) % 4 = 3.
            currentPlayerIndex = (currentPlayerIndex + (players.size() * 2) - (jump ? 2 : 1)) % players.size();
        }

        players.get(currentPlayerIndex).onTurnStart(buildState());

        for (int i = 0; i < players.size(); ++i)
        {
            players.get(i).onTurnChanged(players.get(currentPlayerIndex).clientId);
        }

        drewThisTurn = false;
        // update counts this down by one per frame. Any change here also shifts the warning sound
        // at 250.
        timeLeft = 1000;
        resources.audioManager.stopSound(sound);
    }

    /**
     * Only the current player can answer a pending colour request, and only while the game is
     * running and unpaused.
     */
    private boolean chooseColor(Player player, Card.CardColor chosenColor)
    {
        if(player == null || players.indexOf(player) != currentPlayerIndex || !started || !waitingForColor || isFinished() || paused)
        {
            return false;
        }

        waitingForColor = false;
        currentColor = chosenColor;

        for (int i = 0; i < players.size(); ++i)
        {
            players.get(i).onColorChosen(currentColor);
        }

        // After a PLUS_FOUR the turn jumps past the player who just drew four cards. After a
        // COLOR_CHANGE it moves on by just one seat.
        advanceTurn(discardPile.peekTopCard().number == Card.Number.PLUS_FOUR);
        broadcastState();
        return true;
    }

    private boolean playCard(Player player, Card selectedCard)
    {
        // The check covers null input, turn ownership, a pending colour choice and whether the
        // card is in the player's hand. It runs before isPlayable, so a rejected card never
        // reaches the discard pile.
        if(player == null || selectedCard == null || players.indexOf(player) != currentPlayerIndex || waitingForColor || !player.hasCard(selectedCard) || !started || isFinished() || paused)
        {
            Gdx.app.debug(logTag, "PlayingCard: Can't Play Card");
            return false;
        }
        else
        {
            Gdx.app.debug(logTag, "PlayingCard: " + player.name + selectedCard.color.toString() + selectedCard.number.toString());

            if(!isPlayable(selectedCard))
            {
                Gdx.app.debug(logTag, "PlayingCard: Invalid Card");
                return false;
            }
            else
            {
                // The card reaches the discard pile before it leaves the hand, so the onCardPlayed
                // callbacks below read it from peekTopCard.
                discardPile.addCard(selectedCard);
                player.removeCard(selectedCard);

                for (int i = 0; i < players.size(); ++i)
                {
                    players.get(i).onCardPlayed(discardPile.peekTopCard(), player.clientId);
                }

                // The winner check runs before the card's effect, so finished is already set while
                // that effect is applied.
                checkWinner(player);
                applyCardEffect(selectedCard);
                return true;
            }
        }
    }

    /**
     * Penalises a defender who is flagged as at Uno risk with two cards. A player cannot challenge
     * themselves, and the challenger need not be the current player.
     */
    private boolean challengeDraw(Player challenger, Player defender)
    {
        if((challenger == null || defender == null || !started || challenger == defender || !defender.isUnoRisk() || isFinished() || paused))
        {
            return false;
        }

        // After each single card is added, every player is told, and getLastCard picks out the
        // card just added.
        defender.addCard(deck.drawCard());
        for (int j = 0; j < players.size(); ++j)
        {
            players.get(j).onCardDrawn(defender.getLastCard(), defender.clientId);
        }

        defender.addCard(deck.drawCard());
        for (int j = 0; j < players.size(); ++j)
        {
            players.get(j).onCardDrawn(defender.getLastCard(), defender.clientId);
        }

        reshuffleDiscard();
        broadcastState();
        return true;
    }

    private void applyCardEffect(Card targetCard)
    {
        if (targetCard.number == Card.Number.SKIP)
        {
            advanceTurn(true);
        }
        else if (targetCard.number == Card.Number.REVERSE)
        {
            // With only two players a reverse acts as a skip. For index 0, jumping gives (0 + 2 +
            // 2) % 2 = 0, so the same player moves again.
            if (players.size() > 2)
            {
                clockwise = !clockwise;
                advanceTurn(false);
            }
            else
            {
                advanceTurn(true);
            }
        }
        else if (targetCard.number == Card.Number.PLUS_TWO)
        {
            // The next seat is worked out before the turn moves. The two cards go to that player,
            // and advanceTurn(true) then skips them.
            Player nextPlayer = players.get(nextPlayerIndex());

            nextPlayer.addCard(deck.drawCard());
            for (int j = 0; j < players.size(); ++j)
            {
                players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.clientId);
            }

            nextPlayer.addCard(deck.drawCard());
            for (int j = 0; j < players.size(); ++j)
            {
                players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.clientId);
            }

            advanceTurn(true);
            reshuffleDiscard();
        }
        else if (targetCard.number == Card.Number.COLOR_CHANGE)
        {
            requestColorChoice();
        }
        else if (targetCard.number == Card.Number.PLUS_FOUR)
        {
            Player nextPlayer = players.get(nextPlayerIndex());

            nextPlayer.addCard(deck.drawCard());
            for (int j = 0; j < players.size(); ++j)
            {
                players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.clientId);
            }

            nextPlayer.addCard(deck.drawCard());
            for (int j = 0; j < players.size(); ++j)
            {
                players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.clientId);
            }

            nextPlayer.addCard(deck.drawCard());
            for (int j = 0; j < players.size(); ++j)
            {
                players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.clientId);
            }

            nextPlayer.addCard(deck.drawCard());
            for (int j = 0; j < players.size(); ++j)
            {
                players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.clientId);
            }

            reshuffleDiscard();
            requestColorChoice();
        }
        else
        {
            advanceTurn(false);
        }
    }

    /**
     * The turn, started, drewThisTurn, pending-colour, finished and paused checks all pass for a
     * null player, because indexOf(null) gives -1, which never equals a valid turn index. Only
     * then is the card drawn and the draw flag set.
     */
    private boolean drawCard(Player player)
    {
        if(players.indexOf(player) != currentPlayerIndex || !started || drewThisTurn || waitingForColor || isFinished() || paused)
        {
            return false;
        }

        player.addCard(deck.drawCard());
        for (int i = 0; i < players.size(); ++i)
        {
            players.get(i).onCardDrawn(player.getLastCard(), player.clientId);
        }

        drewThisTurn = true;
        reshuffleDiscard();
        broadcastState();
        return true;
    }

    /**
     * Ending the turn without playing is allowed only after a draw this turn. A pass without
     * drawing is always refused.
     */
    private boolean passAfterDraw(Player player)
    {
        if(players.indexOf(player) != currentPlayerIndex || !started || !drewThisTurn || waitingForColor || isFinished() || paused)
        {
            return false;
        }

        advanceTurn(false);
        broadcastState();
        return true;
    }

    /**
     * Any player may call, not only the current one. The call is accepted only while the caller is
     * flagged as at Uno risk, and markUnoSafe then clears that risk.
     */
    private boolean callUno(Player caller)
    {
        if((caller == null || !started || !caller.isUnoRisk() || isFinished() || paused))
        {
            return false;
        }

        caller.markUnoSafe();
        for (int i = 0; i < players.size(); ++i)
        {
            players.get(i).onUnoCalled(caller.clientId);
        }

        broadcastState();
        return true;
    }

    /**
     * The winner is read from currentPlayerIndex. This matches the player passed in, because
     * playCard accepts moves only from the current player.
     */
    private void checkWinner(Player player)
    {
        if(player.getCardCount() == 0)
        {
            for(int i = 0; i < players.size(); ++i)
            {
                players.get(i).onWinner(players.get(currentPlayerIndex).clientId);
            }
            finished = true;
            winnerIndex = currentPlayerIndex;
        }
    }

    /**
     * Called once per update before the round starts. Each call deals a single card, round-robin
     * from dealIndex, until every hand holds at least seven. Example with 3 players: calls 1 to 21
     * deal seven cards each, and call 22 sees every count at 7, turns up the first discard and
     * sets started.
     */
    private void setupRound()
    {
        deck.shuffle();

        boolean shouldStartGame = true;

        for (Player player : players)
        {
            shouldStartGame = shouldStartGame && player.getCardCount() >= 7;
        }

        if(shouldStartGame)
        {
            discardPile.addCard(deck.drawCard());

            for (int i = 0; i < players.size(); ++i)
            {
                players.get(i).onCardDealt(discardPile.peekTopCard());
            }

            for (int i = 0; i < players.size(); ++i)
            {
                players.get(i).onTurnChanged(players.get(currentPlayerIndex).clientId);
            }

            started = true;
        }
        else
        {
            // Pausing stops dealing only. The start branch above does not look at paused.
            if(paused)
            {
                return;
            }

            players.get(dealIndex).addCard(deck.drawCard());

            for(int i = 0; i < players.size(); ++i)
            {
                players.get(i).onCardDrawn(players.get(dealIndex).getLastCard(),players.get(dealIndex).clientId);
            }

            dealIndex = (dealIndex + 1) % players.size();
        }
    }

    private void requestColorChoice()
    {
        // Setting the colour to WILD leaves no real colour in force until a choice arrives. The
        // timer reset gives the chooser a full turn's time.
        currentColor = Card.CardColor.WILD;
        waitingForColor = true;
        players.get(currentPlayerIndex).requestColorChoice();
        timeLeft = 1000;
        resources.audioManager.stopSound(sound);
    }

    private int nextPlayerIndex()
    {
        // Same step as advanceTurn without a jump, but the index is returned and not applied.
        return clockwise ? (currentPlayerIndex + 1) % players.size() : (currentPlayerIndex + (players.size() * 2) - 1) % players.size();
    }

    /**
     * The snapshot holds references to the live discard pile and player list, not copies, so it
     * shows any later change.
     */
    private GameState buildState()
    {
        stateSnapshot.board = discardPile;
        stateSnapshot.players = players;
        stateSnapshot.currentColor = currentColor;

        return stateSnapshot;
    }

    /**
     * Each player gets the snapshot through checkUnoCalls after every accepted move that ends in
     * broadcastState.
     */
    private void broadcastState()
    {
        for(Player player : players)
        {
            player.checkUnoCalls(buildState());
        }
    }

    @Override
    public void receive(byte[] message)
    {
        // A null result means the bytes could not be decoded, and the message is dropped.
        NetworkMessage customMessage = NetworkMessageSerializer.fromBytes(message);

        if(customMessage == null)
        {
            Gdx.app.log(logTag, "RealTimeMessage received is null");
            return;
        }

        Gdx.app.log(logTag, "RealTimeMessage received, ID: " + customMessage.messageId);

        switch (customMessage.messageId)
        {
            // play a card
            case 256:
                Player cardPlayer = getPlayerById(customMessage.participantId);
                // Both ordinals are bounds-checked before they index the VALUES arrays, so an
                // out-of-range value from the network cannot throw. An unknown sender is dropped
                // here as well.
                if (cardPlayer != null
                        && customMessage.cardColor >= 0 && customMessage.cardColor < Card.CardColor.VALUES.length
                        && customMessage.cardNumber >= 0 && customMessage.cardNumber < Card.Number.VALUES.length)
                {
                    playCard(cardPlayer, cardPlayer.cardAt(indexOfCard(cardPlayer, Card.CardColor.VALUES[customMessage.cardColor], Card.Number.VALUES[customMessage.cardNumber])));
                }
                break;

            // draw a card, play it if possible, otherwise pass
            case 512:
                Player drawPlayer = getPlayerById(customMessage.participantId);
                // The card is drawn first. If it cannot be played straight away, the turn passes,
                // which is allowed because drewThisTurn is now set.
                if (drawCard(drawPlayer))
                {
                    if (!playCard(drawPlayer, drawPlayer.getLastCard()))
                    {
                        passAfterDraw(drawPlayer);
                    }
                }
                break;

            // choose a color
            case 768:
                Player colorPlayer = getPlayerById(customMessage.participantId);
                // The colour ordinal is range-checked. A null player from an unknown id is
                // rejected by chooseColor itself.
                if (customMessage.cardColor >= 0 && customMessage.cardColor < Card.CardColor.VALUES.length)
                {
                    chooseColor(colorPlayer, Card.CardColor.VALUES[customMessage.cardColor]);
                }
                break;

            // call uno
            case 1024:
                Player unoCaller = getPlayerById(customMessage.participantId);
                callUno(unoCaller);
                break;

            // challenge another player
            case 1280:
                Player challenger = getPlayerById(customMessage.participantId);
                Player defender = getPlayerById(customMessage.otherParticipantId);
                // Either id may be unknown. challengeDraw refuses a null challenger or defender.
                challengeDraw(challenger,defender);
                break;

            // player is ready
            case 1536:
                Player readyPlayer = getPlayerById(customMessage.participantId);
                if (readyPlayer != null)
                {
                    // update reads this flag while waitForAllPlayers is set and the round has not
                    // started.
                    readyPlayer.ready = true;
                }
                break;
        }
    }

    @Override
    boolean canPlayCardAt(int index)
    {
        // Entry points for the local mainPlayer, run through the same checks as remote moves.
        return playCard(mainPlayer,mainPlayer.cardAt(index));
    }

    @Override
    boolean canDeclareColor(Card.CardColor color)
    {
        return chooseColor(mainPlayer,color);
    }

    @Override
    boolean claimUno(Player target)
    {
        return challengeDraw(mainPlayer,target);
    }

    @Override
    boolean passTurn()
    {
        // Always refuses. Passing is reached only through drawCard below or through the timer.
        return false;
    }

    @Override
    boolean drawCard()
    {
        // The same draw, play-or-pass sequence as message 512, applied to the local player.
        if(drawCard(mainPlayer))
        {
            if (!playCard(mainPlayer, mainPlayer.getLastCard()))
            {
                passAfterDraw(mainPlayer);
            }
            return true;
        }
        return false;
    }

    @Override
    boolean callUno()
    {
        return callUno(mainPlayer);
    }

    @Override
    public void update()
    {
        if(waitForAllPlayers && !started)
        {
            boolean allReady = true;

            // The loop starts at 1, so the ready flag of the player at index 0 is never read.
            for(int i = 1; i < players.size(); i++)
            {
                allReady = allReady && players.get(i).ready;
            }

            if(!allReady)
            {
                return;
            }
        }

        if(!started)
        {
            setupRound();
            return;
        }
        else if(paused)
        {
            return;
        }

        // Counts down from 1000 once per frame. The warning sound starts at 250, and at zero the
        // current player is forced to act.
        timeLeft--;
        if(timeLeft == 250)
        {
            sound = resources.audioManager.playSound(GameAssets.timeUpSound, false);
        }

        if(timeLeft <= 0)
        {
            // On timeout a normal turn draws a card. A pending colour choice is dropped and the
            // colour stays WILD.
            if(!waitingForColor)
            {
                drawCard(players.get(currentPlayerIndex));
            }
            else
            {
                waitingForColor = false;
                currentColor = Card.CardColor.WILD;
            }

            // This pass succeeds only if drewThisTurn is set. When the forced draw above is
            // refused, the turn does not move here.
            passAfterDraw(players.get(currentPlayerIndex));
        }
    }

    @Override
    public void pause()
    {
        // When the game waits for all players, pause never freezes play, and paused stays false.
        paused = !waitForAllPlayers;

        for(Player player : players)
        {
            player.onTick();
        }
    }

    @Override
    public void resume()
    {
        // Resuming always clears paused, whatever waitForAllPlayers is, and then calls onPass on
        // every player.
        paused = false;

        for(Player player : players)
        {
            player.onPass();
        }
    }

    @Override
    public boolean isPaused()
    {
        return paused;
    }

    @Override
    public Player getWinner()
    {
        // Returns null until the game is finished and a valid winner index has been recorded.
        if(!isFinished() || winnerIndex < 0 || winnerIndex >= players.size())
        {
            return null;
        }

        else
        {
            return players.get(winnerIndex);
        }
    }

}
