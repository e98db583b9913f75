/*
 * Keeps the local copy of a networked Uno table in step with the other clients. Incoming bytes go
 * through receive to dispatchMessage, whose handlers move cards between deck, hands and discard
 * pile or change turn, colour, uno status and winner. Card moves carry a sequence number and apply
 * only in order; one ahead of sequenceNumber waits in pendingMessages until processPendingMessages
 * finds it due. Local taps are broadcast as encoded messages to every entry of players, and only a
 * played card or a declared colour also changes local state directly. update counts timeLeft down
 * each tick and repeats the ready call until the game starts.
 */
package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.CardPile;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.Utilities.NetworkMessage;
import id.freepik.unoindonesia.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;

public class NetworkGameController extends AbstractPlayer
{

    // GameController LOG TAG
    private final String logTag = "AbstractGameController";

    // Game Variables
    private Player winner = null;
    /**
     * Set when the local player plays a card and cleared when a turn-change message names a known
     * player; while set, canPlayCardAt refuses and moveCardFromPlayer queues instead of applying.
     */
    private boolean cardPlayed = false;
    /**
     * Counts how many times update has repeated the ready call before the game started; reaching 7
     * sets disconnected.
     */
    private int readyResends = 0;

    // For All Players
    private int sequenceNumber = 0;
    /**
     * Card-move messages that arrived before their turn in the sequence; sequenceNumber, starting
     * at 0, is the sequence of the next move to apply and rises by one for each applied received
     * move and each local play. After every applied move the first entry whose sequence equals
     * sequenceNumber is dispatched.
     */
    private ArrayList<NetworkMessage> pendingMessages;

    public NetworkGameController(Camera camera, ArrayList<Player> players, GameAssets resources)
    {
        super(camera, players, resources);
        // Every player is sent the local ID once at construction, the same call update repeats
        // after a timeout.
        int i = 0;

        while (i < players.size())
        {
            players.get(i).onPlayerReady(mainPlayer.clientId);
            i++;
        }

        pendingMessages = new ArrayList<>();
    }

    // ******************** Utilities **************************/
    private int indexOfCardInPile(CardPile pile, Card.CardColor cardColor, Card.Number number)
    {
        // Returns the index of the first card matching both colour and number, or -1 for a null
        // pile or no match; with red 5s at indexes 3 and 8, asking for a red 5 gives 3.
        if (pile != null)
        {
            for (int i = 0; i < pile.size(); i++)
                if (pile.getCard(i).color == cardColor && pile.getCard(i).number == number)
                    return i;
            return -1;
        }
        return -1;
    }

    private boolean hasValidColor(NetworkMessage message)
    {
        // Accepts only the ordinals of Card.CardColor, 0 to values().length - 1, so the values()
        // lookups in dispatchMessage cannot go out of bounds; a negative or too-large colour from
        // the wire is rejected.
        return message.cardColor >= 0 && message.cardColor < Card.CardColor.values().length;
    }

    private boolean hasValidCard(NetworkMessage message)
    {
        // A card also needs its number within the ordinals of Card.Number; both checks must pass
        // before the card is rebuilt from the message.
        return hasValidColor(message)
                && message.cardNumber >= 0 && message.cardNumber < Card.Number.values().length;
    }

    private void dispatchMessage(NetworkMessage message)
    {
        // IDs 0 to 7 are handled and any other ID falls through and is dropped without a log. IDs
        // 0, 1 and 2 are card moves held to the sequence, 3 changes turn, 4 sets the colour and 5
        // asks for one, 6 marks a player uno-safe and 7 ends the game.
        switch (message.messageId)
        {
            case 0:
                if (!hasValidCard(message))
                {
                    Gdx.app.log(logTag, "Message with unknown card ignored, ID: " + message.messageId);
                    // An invalid card is dropped without advancing sequenceNumber, so later queued
                    // moves stay waiting behind its slot.
                    break;
                }
                this.moveCardToPlayDeck(Card.CardColor.values()[message.cardColor],
                        Card.Number.values()[message.cardNumber], message);
                break;
            case 1:
                if (!hasValidCard(message))
                {
                    Gdx.app.log(logTag, "Message with unknown card ignored, ID: " + message.messageId);
                    break;
                }
                this.moveCardToPlayer(Card.CardColor.values()[message.cardColor],
                        Card.Number.values()[message.cardNumber], message.participantId, message);
                break;
            case 2:
                if (!hasValidCard(message))
                {
                    Gdx.app.log(logTag, "Message with unknown card ignored, ID: " + message.messageId);
                    break;
                }
                this.moveCardFromPlayer(Card.CardColor.values()[message.cardColor],
                        Card.Number.values()[message.cardNumber], message.participantId, message);
                break;
            case 3:
                this.setCurrentPlayer(message.participantId);
                break;
            case 4:
                if (!hasValidColor(message))
                {
                    Gdx.app.log(logTag, "Message with unknown color ignored, ID: " + message.messageId);
                    break;
                }
                // Receiving a colour clears waitingForColor, which canPlayCardAt requires before
                // the local player may play again.
                this.currentColor = Card.CardColor.values()[message.cardColor];
                this.waitingForColor = false;
                break;
            case 5:
                this.waitingForColor = true;
                break;
            case 6:
                this.handlePlayerUno(message.participantId);
                break;
            case 7:
                this.handleGameEnd(message.participantId);
        }
    }

    private void moveCardToPlayDeck(Card.CardColor cardColor, Card.Number number,
                                    NetworkMessage message)
    {
        if (message.sequence == sequenceNumber)
        {
            Gdx.app.log(logTag, "Move card to play deck: " + cardColor + ", " + number);

            int cardId = indexOfCardInPile(deck, cardColor, number);
            // The sequence advances even when the card is not in the deck, so later moves are not
            // held back. A card moved this way also marks the game started, which canPlayCardAt
            // and update both check.
            if (cardId != -1)
            {
                this.discardPile.addCard(this.deck.removeCardAt(cardId));
                reshuffleDiscard();
                this.started = true;
            }
            sequenceNumber++;
            processPendingMessages();
        } else
            pendingMessages.add(message);
    }

    private void moveCardToPlayer(Card.CardColor cardColor, Card.Number number,
                                  String participantId, NetworkMessage message)
    {
        if (message.sequence == sequenceNumber)
        {
            Gdx.app.log(logTag, "Move card to player: " + cardColor + ", " + number + " : " + participantId);

            int cardId = indexOfCardInPile(deck, cardColor, number);
            Player player = getPlayerById(participantId);
            // Both the card and the player must be found; an unknown participant uses up the
            // sequence slot without moving anything.
            if (cardId != -1 && player != null)
            {
                player.addCard(this.deck.removeCardAt(cardId));
                // Stops the time-up warning that update may have started in sound.
                this.resources.audioManager.stopSound(sound);
                reshuffleDiscard();
            }
            sequenceNumber++;
            processPendingMessages();
        }
        else
            pendingMessages.add(message);
    }

    private void moveCardFromPlayer(Card.CardColor cardColor, Card.Number number,
                                    String participantId, NetworkMessage message)
    {
        // Once cardPlayed is set, further plays this turn are queued rather than applied, and
        // setCurrentPlayer clears the flag and applies a queued play that is due.
        if (message.sequence == sequenceNumber && !this.cardPlayed)
        {
            Gdx.app.log(logTag, "Move card from player to gameplay deck: " + cardColor + ", " +
                                number + " : " + participantId);

            Player player = getPlayerById(participantId);
            int cardId = indexOfCard(player, cardColor, number);

            if (cardId != -1 && player != null)
            {
                Card card = player.cardAt(cardId);
                if (card != null)
                {
                    // In games above two players a reverse only flips clockwise; a reverse in a
                    // two-player game is moved to the discard like any other card.
                    if (card.number == Card.Number.REVERSE && this.players.size() > 2)
                        this.clockwise = !this.clockwise;
                    else if (card.color == Card.CardColor.WILD)
                    {
                        // A wild sets the colour to WILD, refreshes timeLeft to 1000 and marks a
                        // colour as owed, so the next ID 4 message or a local canDeclareColor
                        // settles it.
                        this.currentColor = Card.CardColor.WILD;
                        this.timeLeft = 1000;
                        this.resources.audioManager.stopSound(sound);
                        this.waitingForColor = true;
                    }
                    this.discardPile.addCard(card);
                    player.removeCard(card);
                    this.resources.audioManager.stopSound(sound);
                }
            }
            // A received play never sets cardPlayed; only a local play does, so queuing by that
            // flag happens only after a local play and until the next turn message.
            sequenceNumber++;
            processPendingMessages();
        }
        else
            pendingMessages.add(message);
    }

    private void setCurrentPlayer(String participantId)
    {
        // An unknown ID leaves turn, timer and flags unchanged. On a match the per-turn state
        // resets: timeLeft back to 1000, cardPlayed and waitingForColor cleared, and the warning
        // sound stopped.
        for (int i = 0; i < this.players.size(); i++)
        {
            if (this.players.get(i).clientId.equals(participantId))
            {
                this.cardPlayed = false;
                this.currentPlayerIndex = i;
                this.waitingForColor = false;
                this.timeLeft = 1000;
                this.resources.audioManager.stopSound(sound);
                // A play that was queued while cardPlayed was set may now be due.
                processPendingMessages();
                break;
            }
        }
    }

    private void handlePlayerUno(String participantId)
    {
        Gdx.app.log(logTag, "Player Saying Uno: " + participantId);

        Player player = getPlayerById(participantId);
        // An unknown participant is ignored.
        if (player != null)
            player.markUnoSafe();
    }

    private void handleGameEnd(String participantId)
    {
        Gdx.app.log(logTag, "Game Ended with winner: " + participantId);
        // finished is set even when the winner ID matches no player, in which case getWinner
        // returns null.
        this.winner = getPlayerById(participantId);
        this.finished = true;
    }

    private void processPendingMessages()
    {
        // Dispatches at most one due message per call; the dispatched handler advances
        // sequenceNumber and calls back here, so a run of consecutive queued sequences is applied
        // as one chain.
        if (pendingMessages != null && !pendingMessages.isEmpty())
        {
            for (int i = 0; i < pendingMessages.size(); i++)
                if (pendingMessages.get(i).sequence == sequenceNumber)
                {
                    dispatchMessage(pendingMessages.get(i));
                    break;
                }
        }
    }


    // ******************** GPS Callbacks **************************/
    @Override
    public void receive(byte[] messageData)
    {
        NetworkMessage message = NetworkMessageSerializer.fromBytes(messageData);

        // Undecodable data is logged and dropped without touching sequenceNumber.
        if (message == null)
            Gdx.app.log(logTag, "RealTimeMessage received is null");
        else
        {
            Gdx.app.log(logTag, "RealTimeMessage received, ID: " + message.messageId);
            this.dispatchMessage(message);
        }
    }

    @Override
    boolean canPlayCardAt(int cardId)
    {
        boolean success = false;
        // Playing needs the local player's turn, no colour outstanding, the game started and not
        // finished, and no card already played this turn.
        if (currentPlayer() == mainPlayer && !waitingForColor && started && !this.isFinished()
                && !this.cardPlayed)
        {
            if (isPlayable(this.mainPlayer.cardAt(cardId)))
            {
                // The message is built from cardAt(cardId) before the card leaves the hand, so the
                // index still points at the played card; every entry in players is sent the same
                // bytes.
                for (int i = 0; i < this.players.size(); i++)
                    this.resources.game
                            .sendMessage(this.players.get(i).clientId,
                                NetworkMessageSerializer.toBytes(
                                    new NetworkMessage(256, this.mainPlayer.cardAt(cardId),
                                            this.mainPlayer.clientId)));
                // The local play uses up a sequence slot, just as an applied received move does,
                // keeping the local count in step.
                this.sequenceNumber++;

                this.discardPile.addCard(this.mainPlayer.cardAt(cardId));
                this.mainPlayer.removeCard(this.mainPlayer.cardAt(cardId));

                // Blocks a second play until setCurrentPlayer clears it.
                this.cardPlayed = true;
                success = true;
            }
        }
        else
        {
            Gdx.app.debug(logTag, "PlayingCard: Can't Play Card");
        }
        return success;
    }

    @Override
    boolean canDeclareColor(Card.CardColor color)
    {
        // The local colour changes only when the local player owes one; the broadcast and the true
        // result happen whatever the checks give.
        if (mainPlayer == currentPlayer() && waitingForColor && !this.isFinished() && started)
        {
            this.currentColor = color;
            this.waitingForColor = false;
        }
        Gdx.app.log(logTag, "Color Selected On Color Selector : " + color.name());
        for (int i = 0; i < this.players.size(); i++)
            this.resources.game.sendMessage(this.players.get(i).clientId,
                NetworkMessageSerializer.toBytes(new NetworkMessage(768,
                        this.mainPlayer.clientId, color)));
        return true;
    }

    @Override
    boolean drawCard()
    {
        // Only broadcasts the request; the deck and hand change here only when an ID 1 message
        // arrives.
        Gdx.app.log(logTag, "Top Card of MainDeck Tapped by player");
        for (int i = 0; i < this.players.size(); i++)
            this.resources.game.sendMessage(this.players.get(i).clientId,
                NetworkMessageSerializer.toBytes(new NetworkMessage(512,
                                    this.mainPlayer.clientId)));
        return true;
    }

    @Override
    boolean claimUno(Player otherPlayer)
    {
        // Sends the local ID and the accused player's ID; nothing changes locally.
        for (int i = 0; i < this.players.size(); i++)
            this.resources.game.sendMessage(this.players.get(i).clientId,
                    NetworkMessageSerializer.toBytes(new NetworkMessage(1280,
                            this.mainPlayer.clientId, otherPlayer.clientId)));
        return true;
    }

    @Override
    boolean callUno()
    {
        // Marks nothing locally; handlePlayerUno runs only when an ID 6 message arrives.
        for (int i = 0; i < this.players.size(); i++)
            this.resources.game.sendMessage(this.players.get(i).clientId,
                NetworkMessageSerializer.toBytes(new NetworkMessage(1024,
                        this.mainPlayer.clientId)));
        return true;
    }

    @Override
    boolean passTurn()
    {
        // Returning false means a tap in GameInputProcessor that hits nothing sends no message.
        return false;
    }

    @Override
    public void update()
    {
        // timeLeft drops by one per call from the 1000 that setCurrentPlayer and the wild handler
        // reset it to.
        this.timeLeft -= 1;
        if (started)
        {
            // The time-up sound starts exactly when timeLeft equals 250, 750 calls after a reset
            // to 1000; its handle is kept in sound so card moves and turn changes can stop it.
            if (timeLeft == 250)
                    this.sound = this.resources.audioManager.playSound(GameAssets.timeUpSound, false);
        }
        else
        {
            // Until the game starts the countdown resets after roughly 30 ticks and sends the ready
            // message again. After 7 such resets disconnected is set.
            if (this.timeLeft <= 970.87384f)
            {
                this.timeLeft = 1000;
                for (int i = 0; i < this.players.size(); i++)
                    this.players.get(i).onPlayerReady(this.mainPlayer.clientId);
                readyResends++;
                if (readyResends >= 7)
                    this.disconnected = true;
            }
        }
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public boolean isPaused()
    {
        // This controller never pauses; pause and resume do nothing.
        return false;
    }

    @Override
    public Player getWinner()
    {
        return this.winner;
    }
}
