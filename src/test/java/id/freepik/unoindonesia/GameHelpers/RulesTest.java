/*
 * Checks GameController's rules on a local board of two or three plain Players, with the human as
 * mainPlayer. deal builds a fresh board for each case and updates it until it has started. arrange
 * then replaces the human's hand and puts a chosen card on the discard pile, and play finds a card
 * by identity and passes its index to canPlayCardAt. Turn changes come from the human's plays and
 * from the turn timer, which a test runs out by setting timeLeft to 1 and calling update.
 */
package id.freepik.unoindonesia.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.Card.CardColor;
import id.freepik.unoindonesia.GameElements.Card.Number;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHarness;

import java.util.ArrayList;

import org.junit.Test;

/** The rules that GameController keeps, with players that make no moves of their own. */
public class RulesTest extends GameHarness {
    private GameController board;

    private GameController deal(int count) {
        ArrayList<Player> players = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            players.add(new Player("P" + n, "id" + n, activity.game.resources));
        }
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        board = new GameController(camera, players, activity.game.resources, false);
        // The new board is stored in the field, so arrange and play act on the latest deal.
        while (!board.started) {
            board.update();
        }
        return board;
    }

    private Card card(CardColor color, Number number) {
        return new Card(color, number, activity.game.resources);
    }

    /** The human holds these cards, and the discard pile shows top. */
    private Card[] arrange(Card top, Card... cards) {
        Player human = board.mainPlayer;
        while (human.getCardCount() > 0) {
            human.removeCard(human.cardAt(0));
        }
        for (Card card : cards) {
            human.addCard(card);
        }
        // The chosen card goes on top of the pile left by the deal, and later plays must match it.
        board.discardPile.addCard(top);
        return cards;
    }

    private boolean play(Card card) {
        for (int n = 0; n < board.mainPlayer.getCardCount(); n++) {
            // Compares by identity, not equality: the exact arranged Card must be in the hand, and
            // it is played at its current index.
            if (board.mainPlayer.cardAt(n) == card) {
                return board.canPlayCardAt(n);
            }
        }
        throw new AssertionError("not in hand");
    }

    @Test
    public void isPlayableMatchesColourNumberOrTheDeclaredWildColour() {
        deal(2);
        board.discardPile.addCard(card(CardColor.RED, Number.FIVE));
        // With RED FIVE on top, a card of the same colour, one with the same number, and a wild
        // are accepted; BLUE NINE matches neither.
        assertTrue(board.isPlayable(card(CardColor.RED, Number.NINE)));
        assertTrue(board.isPlayable(card(CardColor.BLUE, Number.FIVE)));
        assertTrue(board.isPlayable(card(CardColor.WILD, Number.PLUS_FOUR)));
        assertFalse(board.isPlayable(card(CardColor.BLUE, Number.NINE)));

        // Once a wild is on top, the declared colour decides: GREEN ONE is accepted under green,
        // RED COLOR_CHANGE is refused, and with currentColor WILD a RED ONE is accepted.
        board.discardPile.addCard(card(CardColor.WILD, Number.COLOR_CHANGE));
        board.currentColor = CardColor.GREEN;
        assertTrue(board.isPlayable(card(CardColor.GREEN, Number.ONE)));
        assertFalse(board.isPlayable(card(CardColor.RED, Number.COLOR_CHANGE)));
        board.currentColor = CardColor.WILD;
        assertTrue(board.isPlayable(card(CardColor.RED, Number.ONE)));
    }

    @Test
    public void eachCardActsOnTheTurnOrder() {
        deal(3);
        Card[] cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.SKIP), card(CardColor.BLUE, Number.TWO));
        // Three players, with the human at index 0: SKIP passes over 1, so the turn goes to 2.
        assertTrue(play(cards[0]));
        assertEquals(2, board.currentPlayerIndex);

        deal(3);
        cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.REVERSE), card(CardColor.BLUE, Number.TWO));
        assertTrue(play(cards[0]));
        // REVERSE turns the order backwards; with three players, the player before 0 is 2.
        assertFalse(board.clockwise);
        assertEquals(2, board.currentPlayerIndex);
        // the timer runs out for the third player: play goes on backwards
        board.timeLeft = 1;
        board.update();
        // Player 2 had seven dealt cards and the timer draws one for them, so 8; backwards from 2,
        // the next player is 1.
        assertEquals(8, board.players.get(2).getCardCount());
        assertEquals(1, board.currentPlayerIndex);

        deal(2);
        cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.REVERSE), card(CardColor.BLUE, Number.TWO));
        assertTrue(play(cards[0]));
        // With two players, REVERSE brings the turn straight back to 0.
        assertEquals(0, board.currentPlayerIndex);

        deal(3);
        cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.PLUS_TWO), card(CardColor.BLUE, Number.TWO));
        assertTrue(play(cards[0]));
        // Player 1 takes two cards, 7 + 2 = 9, and loses the turn, so 2 plays next.
        assertEquals(9, board.players.get(1).getCardCount());
        assertEquals(2, board.currentPlayerIndex);

        deal(3);
        cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.WILD, Number.PLUS_FOUR), card(CardColor.BLUE, Number.TWO));
        assertTrue(play(cards[0]));
        // Player 1 takes four cards, 7 + 4 = 11. The human must still declare a colour, and after
        // GREEN the turn stands at 2.
        assertEquals(11, board.players.get(1).getCardCount());
        assertTrue(board.isChoosingColor());
        assertTrue(board.canDeclareColor(CardColor.GREEN));
        assertEquals(CardColor.GREEN, board.getCurrentColor());
        assertEquals(2, board.currentPlayerIndex);

        deal(3);
        cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.WILD, Number.COLOR_CHANGE), card(CardColor.BLUE, Number.TWO));
        assertTrue(play(cards[0]));
        // After a plain colour change the turn stays at 0 until the colour is declared; only then
        // does it move to 1.
        assertEquals(0, board.currentPlayerIndex);
        assertTrue(board.canDeclareColor(CardColor.BLUE));
        assertEquals(CardColor.BLUE, board.getCurrentColor());
        assertEquals(1, board.currentPlayerIndex);
    }

    @Test
    public void aRefusedCardStaysInHandAndTheTimerDrawsAndPasses() {
        deal(2);
        Card[] cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.BLUE, Number.TWO));
        // BLUE TWO on RED ONE is refused: the card stays and the turn stays at 0. The timer then
        // draws one card, 1 + 1 = 2, and passes the turn to 1.
        assertFalse(play(cards[0]));
        assertEquals(1, board.mainPlayer.getCardCount());
        assertEquals(0, board.currentPlayerIndex);
        board.timeLeft = 1;
        board.update();
        assertEquals(2, board.mainPlayer.getCardCount());
        assertEquals(1, board.currentPlayerIndex);
    }

    @Test
    public void unoIsCalledByTheHolderOrClaimedByAnother() {
        deal(2);
        Card[] cards = arrange(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.TWO), card(CardColor.BLUE, Number.THREE));
        // Playing one of two cards leaves the human on one card and at risk. A claim against them
        // is refused, calling Uno succeeds, and the risk is cleared.
        assertTrue(play(cards[0]));
        Player human = board.mainPlayer;
        Player other = board.players.get(1);
        assertTrue(human.isUnoRisk());
        assertFalse(board.claimUno(human));
        assertTrue(board.callUno());
        assertFalse(human.isUnoRisk());

        // The other player is cut down to one card; a claim makes them draw two, 1 + 2 = 3, and a
        // second claim is refused because the risk is gone.
        other.removeCard(other.cardAt(0));
        while (other.getCardCount() > 1) {
            other.removeCard(other.cardAt(0));
        }
        assertTrue(other.isUnoRisk());
        assertTrue(board.claimUno(other));
        assertEquals(3, other.getCardCount());
        assertFalse(board.claimUno(other));
    }

    @Test
    public void theDiscardPileIsShuffledBackWhenTheDeckRunsLow() {
        deal(2);
        // Moves deck cards onto the pile until seven remain, so below counts the pile before the
        // arranged top goes on.
        while (board.deck.size() > 7) {
            board.discardPile.addCard(board.deck.drawCard());
        }
        int below = board.discardPile.size();
        Card top = card(CardColor.GREEN, Number.SEVEN);
        arrange(top, card(CardColor.BLUE, Number.TWO));
        // The draw takes one of the seven, leaving 6, and the below cards under the top go back
        // into the deck: 6 + below. GREEN SEVEN stays in the pile at index 0, with at most the
        // drawn card after it.
        assertTrue(board.drawCard());
        // the drawn card may have been played on top
        assertSame(top, board.discardPile.getCard(0));
        assertTrue(board.discardPile.size() <= 2);
        assertEquals(6 + below, board.deck.size());
    }
}
