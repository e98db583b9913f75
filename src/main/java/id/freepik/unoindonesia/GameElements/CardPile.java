/*
 * Holds an ordered list of cards whose last element is the top, and serves both as a pile and as a
 * hand. Drawing and peeking work on that end, while index access, removal by equality and sorting
 * serve hands. Every addCard plays the click sound through the shared GameAssets, so each card
 * added that way is audible. createDeck builds and shuffles a fresh list that the list-taking
 * constructor can wrap.
 */
package id.freepik.unoindonesia.GameElements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import id.freepik.unoindonesia.GameHelpers.GameAssets;

// This class will store the actual cards
public class CardPile {

	private ArrayList<Card> cards;
	private GameAssets game;

	public CardPile(GameAssets game) {
	    this.game = game;
		cards = new ArrayList<Card>();
	}

    /**
     * Keeps the given list itself rather than a copy, so changes made through this pile and
     * through the caller's list reach the same cards.
     */
    public CardPile(ArrayList<Card> cards, GameAssets game) {
        this.game = game;
        this.cards = cards;
    }

	/**
	 * Each non-wild color gets one ZERO and two of every other number except COLOR_CHANGE and
	 * PLUS_FOUR; the WILD color instead gets four COLOR_CHANGE and four PLUS_FOUR cards.
	 */
	public static ArrayList<Card> createDeck(GameAssets game) {
		ArrayList<Card> deckToCreate = new ArrayList<Card>();
		for (Card.CardColor color : Card.CardColor.values()) {
			if (color != Card.CardColor.WILD) {
				for (Card.Number number : Card.Number.values()) {
					if (number == Card.Number.ZERO) {
						deckToCreate.add(new Card(color, number, game));
					} else if (number != Card.Number.COLOR_CHANGE && number != Card.Number.PLUS_FOUR) {
						deckToCreate.add(new Card(color, number, game));
						deckToCreate.add(new Card(color, number, game));
					}
				}
			} else {
				deckToCreate.add(new Card(color, Card.Number.COLOR_CHANGE, game));
				deckToCreate.add(new Card(color, Card.Number.COLOR_CHANGE, game));
				deckToCreate.add(new Card(color, Card.Number.COLOR_CHANGE, game));
				deckToCreate.add(new Card(color, Card.Number.COLOR_CHANGE, game));
				deckToCreate.add(new Card(color, Card.Number.PLUS_FOUR, game));
				deckToCreate.add(new Card(color, Card.Number.PLUS_FOUR, game));
				deckToCreate.add(new Card(color, Card.Number.PLUS_FOUR, game));
				deckToCreate.add(new Card(color, Card.Number.PLUS_FOUR, game));
			}
		}
		Collections.shuffle(deckToCreate);
		return deckToCreate;
	}

	public Card getCard(int index) {
		// An index outside 0..size-1, including any index on an empty pile, gives null instead of
		// throwing.
		return (index >= 0 && index < cards.size() ? cards.get(index) : null);
	}


	public void shuffle() {
		Collections.shuffle(cards);
	}

	boolean contains(final Card card) {
		return cards.contains(card);
	}


	public Card drawCard() {
		Card card = peekTopCard();
		if (card == null) {
			return null;
		} else {
			// The top card is the last element, so removing index size minus one takes exactly the
			// card that peekTopCard returned.
			cards.remove(cards.size() - 1);
			return card;
		}
	}

	public Card removeCardAt(int index) {
	    // Unlike getCard, an index outside 0..size-1 makes ArrayList.get throw
	    // IndexOutOfBoundsException.
	    Card card = cards.get(index);
	    cards.remove(index);
	    return card;
    }


	public void addCard(final Card card) {
	    game.audioManager.playSound(GameAssets.clickSound, false);
		cards.add(card);
	}


	public Card peekTopCard() {
		return (cards.size() == 0 ? null : cards.get(cards.size() - 1));

	}

	void removeCard(final Card card) {
		// Matches by equals and removes only the first equal card; a card not in the pile is
		// ignored.
		int index = cards.indexOf(card);
		if (index >= 0) {
			cards.remove(index);
		}
	}

	public boolean isEmpty() {
		return (cards.size() == 0);
	}

    // Sort such that wilds and plus fours are at end
    void sortCards() {
        // Orders by color ordinal, then by number ordinal within a color, so the result follows
        // the enum declaration order of both.
        Collections.sort(cards, new Comparator() {
            public int compareCards(Card a, Card b) {
                if (a.color.ordinal() == b.color.ordinal()) {
                    return a.number.ordinal() - b.number.ordinal();
                } else {
                    return a.color.ordinal() - b.color.ordinal();
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareCards((Card)o1, (Card)o2);
            }
        });
    }


    public int size() {
        return cards.size();
    }
}
