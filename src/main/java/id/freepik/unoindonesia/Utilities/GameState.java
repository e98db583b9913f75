package id.freepik.unoindonesia.Utilities;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.CardPile;
import id.freepik.unoindonesia.GameElements.Player;

import java.util.ArrayList;

/**
 * What a player may see of the table: the discard pile, the players and the declared color.
 */
public class GameState {
    public CardPile board;
    public ArrayList<Player> players;
    /**
     * The color to match. After a wild it can differ from the top card's own color.
     */
    public Card.CardColor currentColor;
}
