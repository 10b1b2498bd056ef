package belvero.protius.com.belvero.items;

/**
 * A promotion of the electronics feed: the same id and picture url as promo.
 */
public class elektronik extends promo {
}
