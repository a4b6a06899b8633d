package com.calnozo.fit.entity.model.card;

/**
 * A card of the main list; the adapter picks the view by the card's class.
 */
public abstract class BaseCard {
}
