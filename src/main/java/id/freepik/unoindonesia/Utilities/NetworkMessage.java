/*
 * Carries one match event as plain public fields that NetworkMessageSerializer writes and reads in
 * a fixed order. The constructors chain into one another, each adding one field to a shorter form.
 * Any field that is not given keeps its default: null for the participant ids and -1 for the card
 * values.
 */
package id.freepik.unoindonesia.Utilities;

import id.freepik.unoindonesia.GameElements.Card;

/**
 * One event of a networked match. Card color and number travel as ordinals, -1 when absent;
 * sequence orders the card moves (message ids 0, 1 and 2).
 */
public class NetworkMessage {
    public int messageId;
    public String participantId;
    public String otherParticipantId;
    public int cardColor = -1;
    public int cardNumber = -1;
    public int sequence = -1;

    public NetworkMessage(int messageId) {
        this.messageId = messageId;
    }

    public NetworkMessage(int messageId, String participantId) {
        this(messageId);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, String participantId, String otherParticipantId) {
        this(messageId, participantId);
        this.otherParticipantId = otherParticipantId;
    }

    /**
     * The participant id stays null here, and a null color would throw when ordinal() is called on
     * it.
     */
    public NetworkMessage(int messageId, Card.CardColor color) {
        this(messageId, null, color);
    }

    public NetworkMessage(int messageId, String participantId, Card.CardColor color) {
        this(messageId, participantId);
        // Only the ordinal travels, so every device must share the same CardColor and Number
        // order: RED is 0 and WILD is 4.
        this.cardColor = color.ordinal();
    }

    public NetworkMessage(int messageId, Card card, String participantId) {
        this(messageId, participantId, card.color);
        this.cardNumber = card.number.ordinal();
    }

    public NetworkMessage(int messageId, Card card, int sequence) {
        this(messageId, card, null, sequence);
    }

    public NetworkMessage(int messageId, Card card, String participantId, int sequence) {
        this(messageId, card, participantId);
        this.sequence = sequence;
    }
}
