package id.freepik.unoindonesia.Utilities;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.Player;

/**
 * The moves a player asks the controller for; each answers whether the move was accepted.
 */
public interface CardRules {
    // actingPlayer claims Uno against targetPlayer, who then draws two
    boolean claimUno(Player actingPlayer, Player targetPlayer);

    // draws a card from the deck
    boolean drawCard(Player actingPlayer);

    // calls Uno, so the player is no longer open to a claim
    boolean callUno(Player actingPlayer);

    /**
     * Asks to play card from actingPlayer's hand. False means the play was refused.
     */
    boolean canPlayCard(Player actingPlayer, Card card);

    boolean canDeclareColor(Player actingPlayer, Card.CardColor chosenColor);

    // passes the turn after a draw
    boolean passTurn(Player actingPlayer);
}
