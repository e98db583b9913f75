package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.Card.CardColor;
import id.freepik.unoindonesia.GameElements.CardPile;
import id.freepik.unoindonesia.GameElements.CardSprite;
import id.freepik.unoindonesia.GameElements.Player;

import java.util.ArrayList;

//This class controls all the UNO commands from players
//Main Rule: All valid plays will be managed here

public abstract class AbstractPlayer {
    public Player mainPlayer;
    public CardPile deck, discardPile;
    public ArrayList<Player> players;
    Sound sound;
    public CardSprite colorSelector;
    int timeLeft = 1000;
    Camera camera;
    GameAssets resources;

    int currentPlayerIndex = 0;
    boolean waitingForColor = false;
    boolean finished = false;

    //Set once the cards are dealt and the first card lies on the discard pile
    public boolean started = false;
    //Set when the match ends because a connection was lost
    public boolean disconnected = false;

    public String disconnectReason = "";

    //Wild ONLY. If it's not wild it will return the exact color played
    CardColor currentColor = CardColor.WILD;

    public boolean clockwise = true;

    /**
     * The list must be non-empty, because index 0 is taken as the local player.
     */
    AbstractPlayer(Camera camera, ArrayList<Player> players, GameAssets resources){
        this.camera = camera;
        this.resources = resources;

        mainPlayer = players.get(0);
        this.players = players;

        // A full new deck and an empty discard pile are made per instance, so each game starts
        // fresh.
        deck = new CardPile(CardPile.createDeck(resources), resources);
        discardPile = new CardPile(resources);

        colorSelector = new CardSprite(resources);
    }

    //Returns the index of the player's card with the given color and number, or -1
    int indexOfCard(Player player, CardColor suit, Card.Number face){
        if (player!=null) {
            for (int i = 0; i < player.getCardCount(); i++) {
                if (player.cardAt(i).color == suit && player.cardAt(i).number == face) {
                    return i;
                }
            }
            return -1;
        }else{
            return -1;
        }
    }

    public Player currentPlayer(){
        return players.get(currentPlayerIndex);
    }

    /**
     * Compares clientId, not the name field; equals would throw if a player's clientId were null.
     */
    Player getPlayerById(String name){
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).clientId.equals(name)) {
                return players.get(i);
            }
        }
        return null;
    }

    public void receive(byte[] data){}
    abstract boolean canPlayCardAt(int index);
    abstract boolean canDeclareColor(CardColor color);

    /**
     * Expects a non-empty discard pile. With a wild on top, the declared color is matched instead
     * of the card, and an undeclared color (still WILD) accepts any card.
     */
    public boolean isPlayable(Card toPlayCard){
        if(discardPile.peekTopCard().color == CardColor.WILD){
            return (toPlayCard.color == currentColor || toPlayCard.color == CardColor.WILD || currentColor == CardColor.WILD);
        } else {
            return(discardPile.peekTopCard().matches(toPlayCard));
        }
    }

    abstract boolean claimUno(Player player);

   public boolean isChoosingColor() {
        // Only while the main player owes a colour choice, so the colour selector is shown and
        // touched only then.
        return waitingForColor && players.get(currentPlayerIndex) == mainPlayer;
    }

    public abstract void update();

    public boolean isFinished(){
        return finished;
    }

    public abstract void pause();
    public abstract void resume();

    public abstract boolean isPaused();


    /**
     * Unlike isPlayable, this copes with an empty discard pile and returns WILD for it.
     */
    public CardColor getCurrentColor(){
        if(discardPile.isEmpty()) {
            return CardColor.WILD;
        } else if (discardPile.peekTopCard().color == CardColor.WILD) {
            return currentColor;
        } else {
            return discardPile.peekTopCard().color;
        }
    }

    /**
     * Assumes a full timer of 1000 units; for example, timeLeft 250 gives 25.0.
     */
    public float getTimeLeftPercent(){
        return ((timeLeft*100f)/1000f);
    }

    public abstract Player getWinner();

    abstract boolean drawCard();
    abstract boolean callUno();

    abstract boolean passTurn();

    /**
     * Does nothing while the deck has more than 6 cards or there is nothing under the top discard.
     * With 5 in the deck and 8 discards, 7 go back and the deck becomes 12 after shuffling.
     */
    void reshuffleDiscard(){
        //If the deck is running low,
        //add all card in the discard pile (except the top card) back and shuffle them
        if(deck.size()>6 || discardPile.size()<=1)  { return; }
        // The top card is lifted off first and put back last, so the card in play and the current
        // color stay the same.
        Card tempDiscard = discardPile.drawCard();
        while(discardPile.size()>0){
            deck.addCard(discardPile.drawCard());
        }
        deck.shuffle();
        discardPile.addCard(tempDiscard);
    }
}
